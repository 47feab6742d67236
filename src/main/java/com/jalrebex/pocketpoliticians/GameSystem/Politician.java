/*
 * Holds one combatant's type, health, random stats and move list. GameInstance reads the stats
 * during attacks, and applyDamage reduces health and the stats by the ability's modifiers, scaled
 * by type matchup, randomness and the attacker's attack.
 */
package com.jalrebex.pocketpoliticians.GameSystem;

import java.util.ArrayList;

public class Politician {
    //character type
    protected CreatureType type;
    /**
     * Converts an ability's healthModifier into health points; a modifier of 0.15 at multiplier 1
     * removes 9.75 health.
     */
    private final float HEALTH_DAMAGE_COUNTER = 65f;
    //character stats
    protected float health = 100f;
    protected int manna = 100, level = 1;

    public String name = "A Wild Politician";

    //Modifiers
    protected float attack = 0f;
    protected float defense = 0f;
    protected float accuracy = 0f;
    protected float speed = 0f;

    //Attacks and items
    public ArrayList<Ability> abilities;
    public ArrayList<Ability> items;

    public Politician(String title){
        name = title;
        abilities = new ArrayList<Ability>();
        items = new ArrayList<Ability>();
        level = 1;
        Initialize();
    }

    public void LevelUp(){
        level++;
    }

    public short GetLevel(){
        return (short)level;
    }

    //Used by the constructor to set the starting type and stats
    public void Initialize(){
        health = 100;
        type = CreatureType.Fire;
        // Each stat lands in [25,125); type is set to Fire here for every politician.
        attack = (float)Math.random() * 100 + 25f;
        defense = (float)Math.random() * 100 + 25f;
        accuracy = (float)Math.random() * 100 + 25f;
        speed = (float)Math.random() * 100 + 25f;
    }

    public void RandomizeAttacks(){
        //Shuffle Abilities
        for(int i = 0; i < abilities.size(); i++){
            int index = (int)(Math.random() * abilities.size());
            Ability tempA = abilities.get(i);
            Ability tempB = abilities.get(index);
            abilities.set(index,tempA);
            abilities.set(i, tempB);
        }
    }

    public float GetHealth(){
        return health;
    }

    /**
     * Picks uniformly from the abilities; an empty list makes ArrayList.get throw.
     */
    public Ability GetRandomAttack(){
        int index = (int)(Math.random() * abilities.size());
        return abilities.get(index);
    }

    /**
     * The multiplier starts at 0.85, becomes 1.85 against the strongest type or 0.35 against the
     * weakest, gains a random 0 to 0.5, and is scaled by enemyAttackModifier/90. For example, a
     * neutral hit with a 0.25 roll and attacker attack 90 gives 1.1, so healthModifier 0.15
     * removes 65 × 0.15 × 1.1 ≈ 10.7 health.
     */
    public void applyDamage(Ability ability, boolean targetSelf, float enemyAttackModifier){

        float multiplier = 0.85f;
        if(ability.mostEffectiveType == type){
            multiplier += 1.0f;
        }else{
            if(ability.leastEffectiveType == type){
                multiplier -= 0.5f;
            }
        }
        multiplier += Math.random() * 0.5;
        multiplier *= enemyAttackModifier / 90f;

        // Negating the multiplier turns every loss below into a gain of the same size.
        if(targetSelf){
            multiplier *= -1;
        }

        health -= HEALTH_DAMAGE_COUNTER * ability.healthModifier * multiplier;
        // Stat reductions are proportional to the current value, so repeated hits shrink a stat
        // geometrically; a modifier times multiplier above 1 drives it negative.
        attack -= attack * ability.attackModifier * multiplier;
        defense -= defense * ability.defenseModifier * multiplier;
        accuracy -= accuracy * ability.accuracyModifier * multiplier;
        speed -= speed * ability.speedModifier * multiplier;
    }


}
