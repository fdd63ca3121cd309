/*
 * Checked exception for a full list. The text lives in its own field rather than in Throwable, so
 * getMessage() returns null, and toString() puts "ListFullException: " before it.
 */
package com.lorvetix.bb_modules.history.exception;

// Signals that a list is full.
public class FullListException extends Exception
{
    private final String Message;
    
    public FullListException( )
    {
        super( );
        Message = "List is full";
    }
    
    public FullListException( String aMessage )
    {
        super( );
        Message = aMessage;
    }
    
    @Override
    public String toString( )
    {
      return "ListFullException: "+ Message;
    }
}
