/*
 * Matches a whole string against one email pattern, compiled on each call; a null argument throws
 * NullPointerException.
 */
package com.dorlebex.hitfitpro.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailValidator {
    public static boolean isValidEmail(String email) {
        String regex = "^(www\\.)?(\\w|-|\\.)+@[\\w-]+(\\.[\\w-]+)+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
