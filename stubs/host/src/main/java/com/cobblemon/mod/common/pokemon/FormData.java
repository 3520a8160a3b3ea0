// Stand-in for Cobblemon's FormData: a form's name ("Normal" for the standard form).
package com.cobblemon.mod.common.pokemon;

public class FormData {
    private final String name;

    public FormData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
