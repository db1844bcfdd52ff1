package ads;

import adclient.VideoController;

/** Interface to be used to provide a {@link VideoController}. */
public interface VideoControllerProvider {

  /**
   * Gets a {@link VideoController}
   *
   * @return a {@link VideoController}.
   */
  VideoController getVideoController();

}
