package com.branovik.system.desensitization.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Masks the characters from start (inclusive) to end (exclusive) with pad.
 */
@Getter
@Setter
public class WordMaskRule {

    private int start;

    private int end;

    /**
     * Every masked character is replaced by this single character.
     */
    private char pad;
}
