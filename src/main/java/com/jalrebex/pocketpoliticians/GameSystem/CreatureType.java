/*
 * Lists the four types that abilities and politicians compare to pick damage multipliers.
 */
package com.jalrebex.pocketpoliticians.GameSystem;

public enum CreatureType {
    Fire,
    Water,
    Rock,
    Wind
}
