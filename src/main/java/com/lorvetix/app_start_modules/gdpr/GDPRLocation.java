/*
 * Three location states for GDPR handling: UNDEFINED, IN_EAA_OR_UNKNOWN and NOT_IN_EAA.
 */
package com.lorvetix.app_start_modules.gdpr;

    public enum GDPRLocation {
        UNDEFINED,

        IN_EAA_OR_UNKNOWN,

        NOT_IN_EAA,
    }
