/*
 * Holds one image file path for a dial design; being Serializable, it can travel in intent extras
 * or bundles.
 */
package com.dorlebex.hitfitpro.config.model;

import java.io.Serializable;

/**
 * A dial design: the image file that shows it.
 */
public class DialTheme implements Serializable {
    private final String filePath;

    public DialTheme(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
