package app.ad.core;

import ad.response.AdResponse;

public interface  AdListener<Ad extends AdCore>  {
   /**
    * info may be null, because AbstractInterstitialAdLoader reports load failures with null.
    */
   void onAdFailed(AdErrorCode code, AdResponse info);


}
