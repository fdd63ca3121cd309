/*
 * Converts a response string into an object of whatever type the implementer chooses.
 */
package com.lorvetix.supporting_modules.utils.network;

interface StringToObjectHandler {
    public Object convertIntoObject(String responseMessage);
}
