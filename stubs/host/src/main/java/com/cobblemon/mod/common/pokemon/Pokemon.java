// Stand-in for Cobblemon's Pokemon: species, form, shininess, gender, aspects, scale and whether it
// is wild (has no owner).
package com.cobblemon.mod.common.pokemon;

import java.util.HashSet;
import java.util.Set;

public class Pokemon {
    private final Species species;
    private FormData form = new FormData("Normal");
    private boolean shiny;
    private Gender gender = Gender.GENDERLESS;
    private final Set<String> aspects = new HashSet<>();
    private float scaleModifier = 1.0F;
    private boolean wild = true;

    public Pokemon(Species species) {
        this.species = species;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public void setForm(FormData form) {
        this.form = form;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public float getScaleModifier() {
        return scaleModifier;
    }

    public void setScaleModifier(float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    public boolean isWild() {
        return wild;
    }

    /** What a host does when a player takes the Pokémon into a party or PC. */
    public void setOwned(boolean owned) {
        this.wild = !owned;
    }
}
