/*
 * Computes an MD5 digest of a string's default-charset bytes and renders it as 32 lowercase hex
 * characters; md5 returns null if anything in the digest step throws, including a null input.
 */
package com.selnoVio;

import java.security.MessageDigest;

public class MD5Util {
    private static final String[] strDigits = { "0", "1", "2", "3", "4",  
        "5", "6", "7", "8", "9",  
        "a", "b", "c", "d", "e", "f" };
    
    public MD5Util() {  
    }  

    public static String md5(String origin) {
        String resultString = null;

        try {  
            MessageDigest md = MessageDigest.getInstance("MD5");

            resultString = bytesToHex(md.digest(origin.getBytes()));  
        }  
        catch (Exception ex) {
        }  
        return resultString;  
    }  

    /**
     * Adds 256 to a negative byte to get 0 to 255, then splits it into high and low nibbles, e.g.
     * -1 becomes 255, giving 15 and 15 and so "ff".
     */
    private static String byteToHex(byte b) {  
        int n = b;

        if (n < 0) n += 256;

        int d1 = n / 16;  
        int d2 = n % 16;  
        return strDigits[d1] + strDigits[d2];
    }  

    private static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();  
        for (int i = 0; i < b.length; i++)  
            resultSb.append(byteToHex(b[i]));
        return resultSb.toString();  
    }  
}
