package video.guard;

import com.peldavex.sdk.video.consts.SourceType;

/**
 * Renderer for the line-interlaced weaves (INTERLACE, OLED_INTERLANCE). Side-by-side and
 * top-bottom sources go through the TB/LR interlace shader with the engine mode (1 2D, 2 and 3 the
 * view points, swapped for the right-left and bottom-top layouts), nine-view sources through the
 * nine-grid shader, and plain 2D sources in 3D mode through the 2D-to-3D weave.
 */
final class InterlaceRenderer extends VideoRenderer2 {
    private TbLrRenderer tbLrRenderer;
    private NineGridRenderer nineGridRenderer;
    private Weave2D3DRenderer weave2D3DRenderer;

    static int viewModeFor(SourceType type, int mode) {
        if ((type == SourceType.SRC_TYPE_SBS_RL || type == SourceType.SRC_TYPE_BT) && (mode == 2 || mode == 3)) {
            return mode == 2 ? 3 : 2;
        }
        return mode;
    }

    @Override
    public void initRenderer() {
        tbLrRenderer = new TbLrRenderer();
        nineGridRenderer = new NineGridRenderer();
        weave2D3DRenderer = new Weave2D3DRenderer();
        tbLrRenderer.setContext(context);
    }

    @Override
    public void drawContent() {
        SourceType type = settings.getSourceType();
        int engineMode = settings.getMode();
        if (type == null) {
            type = SourceType.SRC_TYPE_NORMAL;
        }
        switch (type) {
            case SRC_TYPE_SK9:
                nineGridRenderer.draw(engineMode);
                break;
            case SRC_TYPE_NORMAL:
                if (engineMode == 2 || engineMode == 3) {
                    weave2D3DRenderer.draw();
                } else {
                    tbLrRenderer.draw(1);
                }
                break;
            default:
                tbLrRenderer.draw(viewModeFor(type, engineMode));
                break;
        }
    }
}
