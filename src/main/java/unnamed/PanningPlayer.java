/*
 * Controls a JMF Player and its PanningControl. start() rewinds to time 0 when the player is at
 * least Realized, then starts it. When prefetching completes, the stored front/rear and left/right
 * balances are applied. stop() removes the listener, closes the player and nulls both references,
 * so a later start() does nothing. The volatile fields are read from the controller event
 * callback.
 */
package unnamed;

import framework.logging.Level;
import framework.logging.Logger;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.NotRealizedError;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.Time;

import org.bluray.media.PanningControl;

public class PanningPlayer implements ControllerListener
{
    private volatile PanningControl panningControl;

    private volatile float frontRearBalance;
    private volatile float leftRightBalance;

    private Player player;


    public void start()
    {
        if (player == null)
            return;

        try
        {
            if (player.getState() >= Controller.Realized)
            {
                player.setMediaTime(new Time(0L));
            }
        }
        catch (NotRealizedError e)
        {
            Logger.log(Level.CORE, "Error Setting Media Time on Player", e);
        }

        player.start();
    }

    public void stop()
    {
        if (player == null)
            return;

        player.removeControllerListener(this);
        player.close();

        player = null;
        panningControl = null;
    }

    public void controllerUpdate(ControllerEvent event)
    {
        if ((event instanceof PrefetchCompleteEvent) && panningControl != null)
        {
            panningControl.setFrontRear(frontRearBalance);
            panningControl.setLeftRight(leftRightBalance);
        }
    }
}
