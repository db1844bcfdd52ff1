package ads;

import adapi.AdError;

/**
 * Callback for mediation ad loads.
 *
 * @param <MediationAdT> a wrapper class around the underlying third party's ad.
 * @param <MediationAdCallbackT> an ad callback for mediation.
 */
public interface MediationAdLoader<MediationAdT, MediationAdCallbackT> {

  /** Receives the error reported for an ad load. */
  void loadAd(AdError error);

}
