/*
 * A plain record for one move: its name, an item flag, the type it hits hardest and the type it
 * hits weakest, and fractional stat modifiers. Politician.applyDamage scales these modifiers, and
 * GameInstance.DoAttack reads them to choose messages.
 */
package com.jalrebex.pocketpoliticians.GameSystem;

public class Ability {
    public String title;
    protected boolean isItem;

    protected CreatureType mostEffectiveType;
    protected CreatureType leastEffectiveType;

    protected float attackModifier;
    protected float defenseModifier;
    protected float speedModifier;
    protected float accuracyModifier;
    /**
     * Scaled in applyDamage by a fixed 65 and the damage multiplier; the other four modifiers are
     * fractions of the target's current stat.
     */
    protected float healthModifier;

    public Ability(String name, boolean item, CreatureType effectiveType, CreatureType notEffectiveType, float attack, float defense, float speed, float accuracy, float health) {
        title = name;
        isItem = item;
        mostEffectiveType = effectiveType;
        leastEffectiveType = notEffectiveType;

        attackModifier = attack;
        defenseModifier = defense;
        speedModifier = speed;
        accuracyModifier = accuracy;
        healthModifier = health;
    }
}
