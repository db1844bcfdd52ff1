/*
 * Deprecated callback interface receiving resume, pause and destroy events for an ad.
 */
package ads;

@Deprecated
public interface AdLifecycleListener
{
  /** 广告恢复 */
  void onResume();

  /** 广告暂停 */
  void onPause();

  /** 广告销毁 */
  void onDestroy();
}
