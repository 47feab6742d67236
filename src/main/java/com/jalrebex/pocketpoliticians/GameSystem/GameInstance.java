/*
 * Runs a two-sided, turn-based battle between two fixed politicians. The constructor builds the
 * shared ability pool and splits it between them, and InitializeSide picks which one the user
 * controls. Each action (DoAttack, DoResearch, DoHeal, TryRun) queues text into messages and flips
 * currentPlayer through endTurn. The caller drains that queue with GetNextMessage, which fires the
 * turn hooks once it is empty. Monitor polls both health values to fire the death and game-over
 * hooks.
 */
package com.jalrebex.pocketpoliticians.GameSystem;

import com.jalrebex.pocketpoliticians.MusicManager;
import com.jalrebex.pocketpoliticians.engine.GameContext;

import java.util.ArrayList;

public class GameInstance {
    final boolean pro_build = false;

    public boolean enemyDied = false;
    public boolean playerDied = false;


    /**
     * Optional callbacks set by the caller; each is null-checked before running, and Monitor
     * clears onGameOver after running it so it fires once per assignment.
     */
    public Runnable onTurnStart = null;
    public Runnable onTurnEnd = null;
    public Runnable onEnemyTurnEnd = null;
    public Runnable onEnemyDeath = null;
    public Runnable onPlayerDeath = null;
    public Runnable onMessagesCycled = null;
    public Runnable onGameOver = null;


    /**
     * 0 while the user acts, 1 while the computer acts; inside this class only endTurn changes it
     * after construction.
     */
    public int currentPlayer;

    private Politician userPlayer = null;
    private Politician enemyPlayer = null;


    Politician obama = null;
    Politician romney = null;
    String[] theirTurnMessage = {"Your opponent is attacking!", "Your foe is retorting!","Your enemy spews nonsense.","Your foe steps up to the podium."};
    GameContext gameContext;


    public ArrayList<Politician> characters;
    public ArrayList<Ability> abilities;
    public ArrayList<Ability> items;
    public ArrayList<String> messages;
    ArrayList<String> superEffectiveMessage;
    ArrayList<String> ineffectiveMessage;

    public GameInstance(GameContext context){
        currentPlayer = 0;

        gameContext = context;
        characters = new ArrayList<Politician>();
        abilities = new ArrayList<Ability>();
        items = new ArrayList<Ability>();
        messages = new ArrayList<String>();
        superEffectiveMessage = new ArrayList<String>();
        ineffectiveMessage = new ArrayList<String>();
        initializeDatabase();

    }

    private void playSoundEffect(int effect){
        gameContext.musicManager.PlayEffect(effect);
    }

    /**
     * Maps the internal stat names used in battle messages to their displayed labels; any other
     * name is returned unchanged.
     */
    private String statLabel(String statName){
        if(statName == "accuracy"){
            statName = "Funding";
        }else if(statName == "defense"){
            statName = "Delegates";
        }else if(statName == "attack"){
            statName = "Polling Numbers";
        }else if(statName == "speed"){
            statName = "Rebuttal";
        }
        return statName;
    }

    /**
     * Fills the message pools, creates both politicians, and deals the shared abilities between
     * them; the constructor calls it once, so repeated games reuse these objects via Reset.
     */
    private void initializeDatabase(){
        String[] baseEffectiveMessages = {"It's SUPER effective!","It's DEVESTATING.","It's CATASTROPHIC!","It's CATACLYSMIC!"};
        String[] baseIneffectiveMessages = {"It's not very effective...","It didn't go over too well.","Someone threw a shoe!","You hear a 'boo' from the crowd."};

        for(int i = 0; i < baseEffectiveMessages.length; i++){
            superEffectiveMessage.add(baseEffectiveMessages[i]);
        }

        for(int i = 0; i < baseIneffectiveMessages.length; i++){
            ineffectiveMessage.add(baseIneffectiveMessages[i]);
        }

        obama = new Politician("OBAMA");
        romney = new Politician("ROMNEY");



        abilities.add(new Ability("Flip Flop", false, CreatureType.Wind, CreatureType.Rock, 0,0.150f,0, 0,0.15f));
        abilities.add(new Ability("Affirmative Action", false, CreatureType.Rock, CreatureType.Wind, 0.150f,0,0,0,0.07f));
        abilities.add(new Ability("War on Drugs", false, CreatureType.Wind, CreatureType.Rock, 0,0.100f,0, 0,0.11f));
        abilities.add(new Ability("Change Subject", false, CreatureType.Fire, CreatureType.Water, 0,0,0, 0.100f,0.10f));
        abilities.add(new Ability("Inequality", false, CreatureType.Water, CreatureType.Fire, 0,0,0, 0.200f,0.10f));
        abilities.add(new Ability("Long Speech", false, CreatureType.Rock, CreatureType.Wind, 0.200f,0.100f,0, 0,0.13f));
        abilities.add(new Ability("Emotional Story", false, CreatureType.Rock, CreatureType.Fire, 0,0,0.100f, 0,0.05f));
        abilities.add(new Ability("Gun Control", false, CreatureType.Fire, CreatureType.Water, 0,0,0, 0,0.15f));
        abilities.add(new Ability("Foreign Policy", false, CreatureType.Water, CreatureType.Fire, 0,0.100f,0, 0.100f,0.15f));
        abilities.add(new Ability("Money Bomb", false, CreatureType.Wind, CreatureType.Rock, 0.100f,0,0, 0.100f,0.10f));
        abilities.add(new Ability("Moon Base", false, CreatureType.Water, CreatureType.Fire, 0,0.100f,0, 0,0.05f));
        abilities.add(new Ability("Bipartisian Effort", false, CreatureType.Fire, CreatureType.Water, 0,0.100f, 0.100f,0,0.15f));
        abilities.add(new Ability("Wiretap", false, CreatureType.Water, CreatureType.Fire, 0,0,0.100f,0,0.10f));
        abilities.add(new Ability("NDAA", false, CreatureType.Fire, CreatureType.Water, 0,0,0.100f, 0.100f,0.15f));
        abilities.add(new Ability("Voter Fraud", false, CreatureType.Wind, CreatureType.Rock, 0,0.100f,0,0,0.15f));


        //Shuffle Abilities
        for(int i = 0; i < abilities.size(); i++){
            int index = (int)(Math.random() * abilities.size());
            Ability tempA = abilities.get(i);
            Ability tempB = abilities.get(index);
            abilities.set(index,tempA);
            abilities.set(i, tempB);
        }

        for(int i = 0; i < abilities.size(); i++){
            // With 15 shared abilities, size()/2 is 7, so the first 7 after the shuffle go to
            // obama and the remaining 8 to romney; the three signature moves added below bring
            // them to 10 and 11.
            if(i < abilities.size()/2){
                obama.abilities.add(abilities.get(i));
            }else{
                romney.abilities.add(abilities.get(i));
            }
        }

        romney.abilities.add(new Ability("Binder of Women",false, CreatureType.Water,CreatureType.Fire, 0,0,0.100f,0, 0.200f));
        romney.abilities.add(new Ability("Cut Taxes", false, CreatureType.Fire,CreatureType.Water, 0,0.100f,0,0, 0.12f));
        romney.abilities.add(new Ability("Birth Certificate",false, CreatureType.Water,CreatureType.Fire, 0,0.100f,0,0.100f, 0.100f));

        obama.abilities.add(new Ability("Hillary Clinton",false, CreatureType.Fire,CreatureType.Water, 0,0,0, 0.100f, 0.200f));
        obama.abilities.add(new Ability("Tax the Rich", false, CreatureType.Fire,CreatureType.Water, 0,0,0.100f,0, 0.12f));
        obama.abilities.add(new Ability("Horses and Bayonets", false, CreatureType.Water,CreatureType.Fire, 0,0,0.100f,0.100f, 0.160f));


        // Reshuffles each list so the signature moves just appended are not always last.
        romney.RandomizeAttacks();
        obama.RandomizeAttacks();

        characters.add(obama);
        characters.add(romney);
    }
    //Clears the death flags and pending messages and reshuffles both players' attacks.
    public void Reset(){
        playerDied = false;
        enemyDied = false;
        messages.clear();
        romney.RandomizeAttacks();
        obama.RandomizeAttacks();
    }

    private void addMessage(String message){
        messages.add(message);
    }

    public Politician GetUserPlayer(){
        return userPlayer;
    }

    public Politician GetEnemyPlayer(){
        return enemyPlayer;
    }


    /**
     * Side 0 gives the user obama and side 1 gives romney; any other value keeps the previous
     * assignment but still resets and queues the intro message.
     */
    public void InitializeSide(int side){
        if(side == 0){
            userPlayer = obama;
            enemyPlayer = romney;
        }else if(side == 1){
            userPlayer = romney;
            enemyPlayer = obama;
        }
        Reset();
        addMessage("A wild " + enemyPlayer.name + " has appeared!");
    }

    /**
     * Acts only on the computer's turn, picking uniformly from the enemy's abilities; DoAttack
     * then hands the turn back through endTurn.
     */
    public void DoComputerTurn(){
        if(currentPlayer == 1){
            Ability attack = enemyPlayer.GetRandomAttack();
            DoAttack(attack);
        }
    }


    //performs an attack by the current player on the other player.
    //Turn is ended at end via endTurn();
    public void DoAttack(Ability ability){

        Politician attacker, target;

        if(currentPlayer == 0){
            attacker = userPlayer;
            target = enemyPlayer;
        }else{
            attacker = enemyPlayer;
            target = userPlayer;
        }

        addMessage(attacker.name + " used '"+ ability.title +"'!");
        // Accuracy is compared against a roll in [0,100), so a freshly initialized accuracy of 25
        // to 125 gives at least a 25% hit chance and always hits at 100 or more.
        float hitProbability = attacker.accuracy;
        float hitGuess = (float)Math.random() * 100f; //0~100
        if(hitGuess < hitProbability){
            boolean moreMessages = true;
            float critGuess = (float)Math.random() * 100f;
            float critThreshold = 40f;
            // Only a target of the ability's strongest type can trigger the critical branch, and
            // then only on a 40% roll; otherwise the normal or ineffective branch runs.
            if(target.type == ability.mostEffectiveType && critGuess < critThreshold){
                playSoundEffect(MusicManager.EFFECT_SWORD_CRITICAL);
                int index = (int)(Math.random() * superEffectiveMessage.size());
                addMessage(superEffectiveMessage.get(index));
            }else{
               // An ineffective hit shows only its ineffective line and skips the stat messages
               // below.
               if(target.type == ability.leastEffectiveType){
                   int index = (int)(Math.random() * ineffectiveMessage.size());
                   addMessage(ineffectiveMessage.get(index));
                   moreMessages = false;
                   playSoundEffect(MusicManager.EFFECT_SWORD);
               }else {
                   playSoundEffect(MusicManager.EFFECT_SWORD);
               }
            }
            if(moreMessages){
                if(ability.accuracyModifier > 0){
                    addMessage(target.name + "'s " + statLabel("accuracy") + " got slashed."); }
                if(ability.attackModifier > 0){
                    addMessage(target.name + "'s " + statLabel("attack") + " decreased."); }
                if(ability.defenseModifier > 0){
                    addMessage(target.name + "'s " + statLabel("defense") + " flip-flopped."); }
                if(ability.speedModifier > 0){
                    addMessage(target.name + "'s " + statLabel("speed") + " was embarassing."); }
                // An ability with no stat modifiers gets this line instead, although it can still
                // reduce health.
                if(ability.speedModifier == 0 && ability.defenseModifier == 0 && ability.attackModifier == 0 && ability.accuracyModifier == 0){
                    addMessage(target.name + " photo-bombed!"); }
            }
            // Damage is applied on every hit; applyDamage computes its own type bonus, so an
            // effective type raises damage even when the 40% critical roll fails.
            target.applyDamage(ability, false, attacker.attack);

        }else{
            playSoundEffect(MusicManager.EFFECT_MISS);
            addMessage("The speech missed its mark.");
        }

        endTurn();
    }

    /**
     * Acts on userPlayer whatever currentPlayer is, reshuffling its ability order and then
     * flipping the turn.
     */
    public void DoResearch(){
        addMessage(userPlayer.name + " did some research.");
        addMessage("New attacks have been discovered!");
        userPlayer.RandomizeAttacks();
        endTurn();
    }

    /**
     * Raises accuracy, attack and health by 10% each; for example, health 95 becomes 104.5 and is
     * then capped at 100.
     */
    public void DoHeal(){
        addMessage(userPlayer.name+ " took a sip of water.");
        addMessage(userPlayer.name + "'s "+ statLabel("attack") +" rallied!");
        addMessage(userPlayer.name + "'s "+ statLabel("accuracy") +" increased!");
        userPlayer.accuracy *= 1.1f;
        userPlayer.attack *= 1.1f;
        userPlayer.health *= 1.1f;
        userPlayer.health = Math.min(userPlayer.health,100f);
        endTurn();
    }

    /**
     * Always fails: it queues one of two random taunts plus the failure line and spends the turn.
     */
    public void TryRun(){
        String[] runMessages = {enemyPlayer.name + " said something angering.", enemyPlayer.name + " is a fool. You can't end here."};
        int index = (int) (Math.random() * runMessages.length);
        addMessage(runMessages[index]);
        addMessage("You failed to run.");
        endTurn();
    }



    /**
     * Treats health at or below 1.6 as death; the death hooks run on every call while that holds,
     * so the caller decides how often to poll.
     */
    public void Monitor(){
        if(enemyPlayer != null && enemyPlayer.health <= 1.6f){
            enemyDied = true;
            if(onEnemyDeath != null)
                onEnemyDeath.run();
            if(onGameOver != null){
                onGameOver.run();
                onGameOver = null;
            }
        }
        if(userPlayer != null && userPlayer.health <= 1.6f){
            playerDied = true;
            if(onPlayerDeath != null)
                onPlayerDeath.run();
            if(onGameOver != null){
                onGameOver.run();
                onGameOver = null;
            }

        }
    }

    /**
     * Moving from the computer back to the user runs onTurnStart first, so the hook still sees
     * currentPlayer as 1.
     */
    private void endTurn(){

        if(currentPlayer == 0){
            currentPlayer = 1;
        }else{
            if(onTurnStart != null)
                onTurnStart.run();
            currentPlayer = 0;
        }

    }

    /**
     * Returns and removes the oldest queued message, or null once the queue is empty, at which
     * point it also fires the hooks.
     */
    public String GetNextMessage(){
        String s = null;
        if(messages.size() == 0){
            if(onMessagesCycled != null){
                onMessagesCycled.run();
            }
            // currentPlayer is 1 right after the user's action has flipped the turn, so the user's
            // turn-end hook fires; 0 means the computer's turn has just ended.
            if(currentPlayer == 1){
                if(onTurnEnd != null){
                    onTurnEnd.run();
                }
            }else if(currentPlayer == 0){
                if(onEnemyTurnEnd != null){
                    onEnemyTurnEnd.run();
                }
            }

        }else{
            s = messages.get(0);
            messages.remove(0);
        }
        return s;
    }


}
