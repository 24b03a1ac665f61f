/*
 * Copies the one ConfigParams field named by key, 4097 to 4102, into the target encoder's
 * videoConfig; other keys change nothing.
 */
package video.guard;

import com.peldavex.sdk.video.ConfigParams;

final class ParamUpdater
  implements ParamsListener
{
  final VideoFrameEncoder target;

  ParamUpdater(VideoFrameEncoder encoder)
  {
    this.target = encoder;
  }

  @Override
  public final void onParamsChanged(int key, ConfigParams params)
  {
    switch (key)
    {
    default:
      return;
    case 4097:
      this.target.videoConfig.pitch = params.pitch;
      return;
    case 4098:
      this.target.videoConfig.slant = params.slant;
      return;
    case 4099:
      this.target.videoConfig.ctView = params.ctView;
      return;
    case 4100:
      this.target.videoConfig.vod = params.vod;
      return;
    case 4101:
      this.target.videoConfig.xTalk = params.xTalk;
      return;
    // 4102 has no return, so it leaves the switch and reaches the port copy below, the only path
    // that does.
    case 4102:
    }
    this.target.videoConfig.port = params.port;
  }
}
