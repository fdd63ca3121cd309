/*
 * Builds a random 16-character AES key and IV and encodes each in a padded, length-tagged string
 * form, and decodes strings in that form back to 16 characters. Encoding splits a value into four
 * 4-character blocks, puts 1 to 8 random hex characters before each block, and appends the four
 * padding lengths as digits. Decoding reads those last four digits to skip each pad. The IV form
 * also stores its blocks in reverse order. The constructor fills all four fields, so the getters
 * only work on a constructed instance.
 */
package com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule;

import java.util.UUID;

public class WebServiceEncrypter {

    /**
     * Number of 4-character blocks in a 16-character key, and so the number of padding digits in
     * the trailer.
     */
    private static final int MAX_ROUNDS = 4;

    private StringBuilder secretKey;
    private StringBuilder initializationVector;
    private StringBuilder encryptedSecretKey;
    private StringBuilder encryptedInitializationVector;

    /**
     * Both values are generated here, so the getters never see null fields.
     */
    public WebServiceEncrypter(){

        generateEncryptedSecretKey();

        generateEncryptedInitializationVector();
    }

    public void generateSecretKey(){

        // A UUID without hyphens gives 32 uppercase hex characters, and the first 16 become the
        // key.
        secretKey = new StringBuilder(UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0, 16));

    }

    public void generateEncryptedSecretKey(){

        generateSecretKey();
        int rand;
        String randStr;
        // The four 4-character blocks are kept in key order, unlike the IV, which reverses them.
        String[] keyPairRegister = {secretKey.toString().substring(0,4), secretKey.toString().substring(4,8), secretKey.toString().substring(8,12), secretKey.toString().substring(12,16)};
        String substringLengthSummary= "";

        for(int register=0; register<MAX_ROUNDS; register++){
            randStr = "";
            // pick a random padding length between 1 and 8
            while (true){
                // This gives 0 to 8, and 0 is retried, so each pad is 1 to 8 characters and always
                // fits in one trailing digit.
                rand = (int)(Math.random() * 9);
                if (rand <= 0 || rand >= 10){
                    continue;
                }
                else break;
            }
            substringLengthSummary = substringLengthSummary + String.valueOf(rand);
            randStr = UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0, rand).concat(keyPairRegister[register]);
            keyPairRegister[register] = randStr;
        }

        // Example: key ABCDEFGHIJKLMNOP with pads 3, 1, 8 and 2 gives 3 random characters, then
        // ABCD, 1 random, EFGH, 8 random, IJKL, 2 random, MNOP, and then "3182". That is 16 + 14 +
        // 4 = 34 characters.
        encryptedSecretKey = new StringBuilder(keyPairRegister[0].concat(keyPairRegister[1]).concat(keyPairRegister[2]).concat(keyPairRegister[3]).concat(substringLengthSummary));
    }

    public void generateInitializationVector(){

        initializationVector = new StringBuilder(UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0, 16));
    }

    public void generateEncryptedInitializationVector(){
        generateInitializationVector();

        int rand;
        String randStr;
        // The blocks are taken last-first (12–16, 8–12, 4–8, 0–4), and decryptInitializationVector
        // undoes this reversal.
        String[] keyPairRegister = {initializationVector.toString().substring(12,16), initializationVector.toString().substring(8,12), initializationVector.toString().substring(4,8), initializationVector.toString().substring(0,4)};
        String substringLengthSummary= "";

        for(int register=0; register<4; register++){
            randStr = "";
            // pick a random padding length between 1 and 8
            while (true){
                rand = (int)(Math.random() * 9);
                if (rand <= 0 || rand >= 10){
                    continue;
                }
                else break;
            }
            substringLengthSummary = substringLengthSummary + String.valueOf(rand);
            randStr = UUID.randomUUID().toString().toUpperCase().replaceAll("-","").substring(0, rand).concat(keyPairRegister[register]);
            keyPairRegister[register] = randStr;
        }

        encryptedInitializationVector = new StringBuilder(keyPairRegister[0].concat(keyPairRegister[1]).concat(keyPairRegister[2]).concat(keyPairRegister[3]).concat(substringLengthSummary));
    }

    public String decryptSecretKey(String encryptedSecretKey) {
        StringBuilder decryptedSecretKey = new StringBuilder();
        int index = 0;
        // The last four characters are the pad lengths. Each step skips its pad, copies 4
        // characters, and moves index past both. With trailer "3182", copies start at 3, 8, 20 and
        // 26. No exception is caught here, so null or short input makes this method throw.
        String intVector = encryptedSecretKey.substring(encryptedSecretKey.length()-4, encryptedSecretKey.length());
        for(int register=0; register<4; register++){
            decryptedSecretKey.append(encryptedSecretKey.substring(index + Character.getNumericValue(intVector.charAt(register)), index + Character.getNumericValue(intVector.charAt(register)) + 4));
            index = index + 4 + Character.getNumericValue(intVector.charAt(register));
        }
        return decryptedSecretKey.toString();
    }

    public String decryptInitializationVector(String encryptedInitializationVector) {
        StringBuilder decryptedStrBuilder = new StringBuilder();
        String decryptedInitializationVector;
        int index = 0;
        try {
            String intVector = encryptedInitializationVector.substring(encryptedInitializationVector.length()-4, encryptedInitializationVector.length());
            for(int register=0; register<4; register++){
                decryptedStrBuilder.append(encryptedInitializationVector.substring(index + Character.getNumericValue(intVector.charAt(register)), index + Character.getNumericValue(intVector.charAt(register)) + 4));
                index = index + 4 + Character.getNumericValue(intVector.charAt(register));
            }
            decryptedInitializationVector = decryptedStrBuilder.toString();
            decryptedStrBuilder = new StringBuilder();
            // Puts the block order back: the decoded string holds the IV blocks reversed, so
            // joining 12–16, 8–12, 4–8 and 0–4 restores the original 16 characters.
            decryptedStrBuilder.append(decryptedInitializationVector.substring(12,16).concat(decryptedInitializationVector.substring(8,12)).concat(decryptedInitializationVector.substring(4,8)).concat(decryptedInitializationVector.substring(0,4)));
        } catch (Exception e) {
            // On bad input the error is only printed, and whatever the builder holds at that point
            // is returned, which may be empty or only some of the blocks.
            e.printStackTrace();
        }

        return decryptedStrBuilder.toString();
    }


    /**
     * Returns the plain key made at construction. Only getEncryptedSecretKey returns the padded
     * form that decryptSecretKey reads.
     */
    public String getSecretKey() {
        return secretKey.toString();
    }

    public String getInitializationVector() {
        return initializationVector.toString();
    }

    public String getEncryptedSecretKey() {
        return encryptedSecretKey.toString();
    }

    public String getEncryptedInitializationVector() {
        return encryptedInitializationVector.toString();
    }

}
