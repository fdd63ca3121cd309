package com.lorvetix.supporting_modules.modules;

/**
 * Callback for reporting an exception along with how the receiver should react to it.
 */
public interface ExceptionListener {

    /**
     * Values are not consecutive (100, 102, 103); compare against the constants, not ranges.
     */
    int ONLY_HANDLE_EXCEPTION = 100;
    int CLOSE_APP = 102;
    int UNEXPACTED_ERROR_MESSAGE = 103;

    /**
     *
     * @param e              the exception that was thrown
     *
     * @param handle_option (  ONLY_HANDLE_EXCEPTION ,
     *                         CLOSE_APP ,
     *                         UNEXPACTED_ERROR_MESSAGE )
     *
     */
    void  onException(Exception e,int handle_option);
}
