/*
 * Forwards nonzero mode changes to DeltaDecoder, which applies the packed value to the target
 * encoder's videoConfig; mode 0 is ignored.
 */
package video.guard;

final class ModeChangeHandler
  implements ModeListener
{
  final VideoFrameEncoder target;

  ModeChangeHandler(VideoFrameEncoder encoder)
  {
    this.target = encoder;
  }

  @Override
  public final void onModeChanged(int mode)
  {
    if (mode != 0)
      DeltaDecoder.applyPackedDelta(mode, this.target.videoConfig);
  }
}
