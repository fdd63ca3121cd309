package com.lorvetix.bb_modules.history.exception;

/**
 * Exception that signals that the History is empty.
 */
public class EmptyHistoryException extends Exception {
    /**
     * Every constructor passes nothing to super(), so getMessage() returns null and the text shows
     * only through toString().
     */
    private static final long serialVersionUID = 1L;
	
    /**
     * The message associated with this exception
     */
    private final String Message;
    
    /**
     * Default constructor.
     */
	public EmptyHistoryException( )
    {
        super( );
        // Used when no message is given; toString() then yields "Exception: History is empty".
        Message = "History is empty";
    }
    
    /**
     * Overloaded constructor.
     * 
     * @param aMessage A message to be associated with this exception
     */
    public EmptyHistoryException( String aMessage )
    {
        super( );
        Message = aMessage;
    }
    
    /**
     * Output is "Exception: " followed by the stored message, for example "Exception: History is
     * empty".
     */
    @Override
    public String toString( )
    {
      return "Exception: "+ Message;
    }
}
