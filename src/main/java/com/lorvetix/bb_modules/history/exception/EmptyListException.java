/*
 * Checked exception for an empty list. super() gets no message, so getMessage() returns null and
 * only toString() shows the stored text, which defaults to "List is empty".
 */
package com.lorvetix.bb_modules.history.exception;

// Signals that a list is empty.
public class EmptyListException extends Exception
{
    private final String Message;
	
    public EmptyListException( )
    {
        super( );
        Message = "List is empty";
    }
    
    public EmptyListException( String aMessage )
    {
        super( );
        Message = aMessage;
    }
    
    @Override
    public String toString( )
    {
      return "EmptyListException: "+ Message;
    }
}
