/*
 * Handles a click on a related-video item. When a related selector exists, the video is switched
 * in place. Otherwise a new playback is started for the item's first media entry and this player
 * is closed.
 */
package com.peldavex.mobile.cibn.videoview;

import android.view.View;

import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList.VideoDetailsMediaRelated;
import com.peldavex.mobile.cibn.model.RecyclerItemClickListener;
import com.peldavex.mobile.cibn.util.PlayHelper;

class D3VideoPlayer$44 implements RecyclerItemClickListener {
    final D3VideoPlayer player;

    D3VideoPlayer$44(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.mobile.cibn.model.RecyclerItemClickListener
    public void onItemClick(View view, int position) {
        // Switching in place posts message 1 and returns early, so the player stays open.
        if (player.relatedSelector != null) {
            player.uiHandler.sendEmptyMessage(1);
            player.relatedSelector.switchVideo(((VideoDetailsMediaRelated) player.relatedList.get(position)).vid);
            return;
        }
        // Bit 8 of is3d picks the path. For example, is3d = 9 gives 9 & 8 = 8, so the media-list
        // path runs, while is3d = 1 gives 0, so the poster path runs. Both read
        // mediainfoList.get(0), so the list must be non-empty, and position must be within
        // relatedList.
        if ((((VideoDetailsMediaRelated) player.relatedList.get(position)).is3d & 8) > 0) {
            PlayHelper.playVideoWithMediaList(player.hostActivity, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).vfid, ((VideoDetailsMediaRelated) player.relatedList.get(position)).vname, ((VideoDetailsMediaRelated) player.relatedList.get(position)).vid, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).id, ((VideoDetailsMediaRelated) player.relatedList.get(position)).playtimes, false, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).calrity, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).mediaList);
        } else {
            PlayHelper.playWithPoster(player.hostActivity, ((VideoDetailsMediaRelated) player.relatedList.get(position)).vname, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).vfid, ((VideoDetailsMediaRelated) player.relatedList.get(position)).is3d, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).id, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).posterfid, ((VideoDetailsMediaRelated) player.relatedList.get(position)).vid, ((VideoDetailsMediaRelated) player.relatedList.get(position)).playtimes, 0, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).calrity, ((VideoDetailsMediaRelated) player.relatedList.get(position)).mediainfoList.get(0).mediaList);
        }
        // Closes this player only after the new playback has been requested.
        player.close();
    }
}
