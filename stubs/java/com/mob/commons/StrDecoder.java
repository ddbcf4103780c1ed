package com.mob.commons;

/**
 * Stand-in for a MobTech MobTools/MobCommons internal, which no registry serves.
 * MobTech's string obfuscation. By this project's rule for hidden strings it decodes nothing: the
 * text is handed back as it is, so the lookups made with it find nothing.
 */
public class StrDecoder {
    public static String decode(String text) {
        return text;
    }
}
