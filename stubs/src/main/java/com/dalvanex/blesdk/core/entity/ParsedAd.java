package com.dalvanex.blesdk.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): the parsed advertisement of a scanned device.
 */
public class ParsedAd {
    /** manufacturer ids found in the advertisement */
    public List<Integer> manufacturers = new ArrayList<>();
}
