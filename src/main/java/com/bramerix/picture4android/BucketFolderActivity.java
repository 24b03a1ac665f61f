/*
 * Shows the device's picture folders in a list and hands the tapped folder's name back to the
 * caller. onCreate reads the folder list from the launching Intent and wires the back button and
 * the list. FolderAdapter then renders each ImageBean from the shared folders field. Picking a row
 * sets RESULT_OK with the name and closes the screen, while the back button closes it without a
 * result.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.entity.AlbumListEntity;
import com.bramerix.entity.ImageBean;
import com.bramerix.utils.ImageLocalLoader;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's picture folders (extra "albumList"), each with its first picture and count; the
 * chosen folder's name is returned as "folderName".
 */
public class BucketFolderActivity extends Activity {

    /**
     * Starts empty, so the adapter shows zero rows when the extra is missing or holds no list.
     */
    private List<ImageBean> folders = new ArrayList<ImageBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bucket_folder);
        AlbumListEntity entity = (AlbumListEntity) getIntent().getSerializableExtra("albumList");
        if (entity != null && entity.getList() != null) {
            folders = entity.getList();
        }
        findViewById(R.id.bucket_folder_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is made here, so the caller receives the platform's default
                // RESULT_CANCELED.
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.bucket_folder_list);
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // No header views are added to this list, so position indexes folders directly.
                data.putExtra("folderName", folders.get(position).getFolderName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view is inflated only when none is offered, and every field
            // is rewritten below, so a reused row never shows an earlier folder's content.
            if (convertView == null) {
                convertView = View.inflate(BucketFolderActivity.this, R.layout.bucket_folder_item, null);
            }
            ImageBean bean = folders.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.bucket_folder_item_img);
            // Requests a 60dp square thumbnail, with both sides converted to pixels for the screen
            // density.
            ImageLocalLoader.getInstance().loadImage(image, bean.getTopImagePath(),
                    Utils.dip2px(BucketFolderActivity.this, 60f), Utils.dip2px(BucketFolderActivity.this, 60f));
            ((TextView) convertView.findViewById(R.id.bucket_folder_item_name)).setText(bean.getFolderName());
            ((TextView) convertView.findViewById(R.id.bucket_folder_item_count)).setText(bean.getImageCounts() + "张");
            return convertView;
        }
    }
}
