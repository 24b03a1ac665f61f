package com.bramerix.entity;

import android.app.Activity;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class PraiseEntity {

    /**
     * Weak references let the screen and the TextView be collected, so get() may return null once
     * they are gone.
     */
    public WeakReference<? extends Activity> activity;//当前界面
    public int type;//点赞 类型	是	Int	2、活动，3、推荐，4、切片，5、评论，7、资源
    public int objectId;//点赞对象Id	是	Int
    //用于PK时区分，左还是右 key为 用户id,例如：userId=id
    //思维导图也使用了此字段：记录当前兴趣点播放时间
    public String key;
    //点赞时间戳	是	Long   !!是毫秒单位!!
    public long timestamp;
    public long starTotal;
    public WeakReference<TextView> tvStar;
}
