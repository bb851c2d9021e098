package unnamed;

/**
 * Callback pair used by the navigators for events and for the end of a run.
 */
public interface Handler
{
   public void onEvent( int eventCode );
   
   public void onClose();
}
