/*
 * Base callback that reports a failed ad load with its error code.
 */
package app.ad.core;

import ad.response.AdResponse;

public interface  AdListener<T extends AdCore>  {
   void onAdFailed(AdErrorCode code, AdResponse info);


}
