/*
 * Final subclass of f90 whose constructor drops its three arguments and calls super().
 */
package ads;

import com.google.android.gms.internal.ads.f90;

public final class AdConfigI extends f90
{

  public AdConfigI(boolean b, int age, int gender)
  {
    super();
  }

}
