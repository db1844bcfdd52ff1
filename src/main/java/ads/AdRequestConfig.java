/*
 * Deprecated read-only view of ad request settings: test flags, gender and keywords, plus
 * deprecated birthday and age.
 */
package ads;

import java.util.Date;
import java.util.Set;

/** Ad request parameters. */
@Deprecated
public interface AdRequestConfig
{

  @Deprecated
  boolean isTesting();

  boolean isTestMode();

  @Deprecated
  Date getBirthday();

  int getGender();

  Set<String> getKeywords();

  @Deprecated
  int getAge();
}
