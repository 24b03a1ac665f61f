/*
 * Toggles the favorite state of one item. With network and a logged-in user, it asks StarImplUtils
 * whether the item's key is starred and calls cancelStar or star to match. On success the callback
 * flips the label's selected state, moves its shown count by one and saves the new total and
 * status under the same key. It then calls the caller's callback. Without network it shows a tip;
 * without login it opens the login screen when the activity is still available.
 */
package com.bramerix.utils;

import com.bramerix.base.Init;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.PraiseEntity;

/**
 * 收藏操作
 */
class StarImpl15 implements  StarManager{

    public static StarImpl15 getInstance(){
        // The instance is created once, when this call first loads SingletonHolder; the JVM
        // initializes that class lazily and only once.
        return StarImpl15.SingletonHolder.INSTANCE;

    }

    private static class SingletonHolder {
        private static final StarImpl15 INSTANCE = new StarImpl15();
    }
    @Override
    public void executeStar(final PraiseEntity entity, final StarImplUtils.StarSuccess success, final StarImplUtils.StarCancelSuccess cancelSuccess) {

        // A null entity does nothing: no tip and no callback.
        if(entity==null)return;
        // The key joins type and objectId as text, so type 1 and objectId 23 give "123"; every
        // StarImplUtils lookup and save below uses this key.
        String key  = entity.type+""+entity.objectId;
        /*
         * 1、判断网络可用性
         * 2、判断用户是否登录
         * 3、判断是否点赞
         */

            if(NetUtils.isConnected(Init.getContext())){

                if(Utils.isLogin()){

                    // No request is sent unless canNext(key) returns true, and
                    // setFinishedFalse(key) is called before the request starts.
                    if(StarImplUtils.canNext(key)){
                        StarImplUtils.setFinishedFalse(key);
                        if(StarImplUtils.isStar(key)){
                            //可以取消收藏
                            StarImplUtils.cancelStar(entity.objectId, entity.type, new StarImplUtils.StarCancelSuccess() {
                                @Override
                                public void starCancelSuccess(BaseEntity entitySuccess) {
                                    // When the label view is missing, nothing is saved and only
                                    // the caller's callback runs.
                                    long starNum = 0;
                                    if(entity.tvStar!= null && entity.tvStar.get()!=null){
                                        entity.tvStar.get().setSelected(false);

                                        String data = entity.tvStar.get().getText().toString().trim();

                                        try {
                                            long tempNum = Long.parseLong(data);
                                            // The count never goes below 0. If the label text is
                                            // not a plain number, the saved starTotal is used
                                            // instead.
                                            starNum = tempNum-1>=0?tempNum-1:0;
                                            // Example: a label of "5" shows 4 and a label of "0"
                                            // stays 0; the same clamped value is saved below.
                                            entity.tvStar.get().setText(Utils.countShowRules(starNum));

                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            long savedNum = StarImplUtils.getStarEntity(key).starTotal;
                                            starNum = savedNum-1>=0?savedNum-1:0;
                                            entity.tvStar.get().setText(Utils.countShowRules(starNum));
                                        }


                                        // The saved entity is fetched again and updated, so its
                                        // starTotal matches the number now shown, with status
                                        // false.
                                        StarImplUtils.StarEntity starEntity = StarImplUtils.getStarEntity(key);
                                        starEntity.starTotal = starNum;
                                        starEntity.status = false;
                                        StarImplUtils.saveStarEntity(key, starEntity);
                                    }

                                    // The caller's callback runs after the local update, whether
                                    // or not the label was present.
                                    if (cancelSuccess!=null)
                                        cancelSuccess.starCancelSuccess(entitySuccess);

                                }
                            });
                        }else{
                            //可以点赞
                            StarImplUtils.star(entity.objectId, entity.type, new StarImplUtils.StarSuccess() {
                                @Override
                                public void starSuccess(BaseEntity entitySuccess) {
                                    long starNum = 0;
                                    if(entity.tvStar!= null && entity.tvStar.get()!=null) {
                                        entity.tvStar.get().setSelected(true);

                                        String data = entity.tvStar.get().getText().toString().trim();
                                        try {
                                            // If the text is not a plain number, the saved
                                            // starTotal, or the caller's when none is saved, is
                                            // used as the current count.
                                            starNum = Long.parseLong(data);
                                            //点赞之后加1
                                            entity.tvStar.get().setText(Utils.countShowRules(starNum + 1));

                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            starNum = StarImplUtils.getStarEntity(key).starTotal;
                                            // Example: the label text is not numeric, nothing is
                                            // saved (0) and entity.starTotal is 7, so 8 is shown
                                            // and saved.
                                            if (starNum == 0) starNum = entity.starTotal;
                                            entity.tvStar.get().setText(Utils.countShowRules(starNum + 1));
                                        }

                                        StarImplUtils.StarEntity starEntity = StarImplUtils.getStarEntity(key);
                                        // Both branches leave starNum as the count before the
                                        // star, so adding 1 here matches the shown value.
                                        starEntity.starTotal = starNum+1;
                                        starEntity.status = true;
                                        StarImplUtils.saveStarEntity(key,starEntity);
                                    }
                                    if(success!=null)
                                        success.starSuccess(entitySuccess);

                                }
                            });
                        }
                    }


                }else{
                    //去登陆页面
                    if(entity.activity!=null && entity.activity.get()!=null){
                        // The login screen opens only when the activity reference still holds an
                        // activity; otherwise the tap is dropped silently.
                        ActJumpUtils.login(entity.activity.get());
                    }

                }
            }else {
                // Without network, no StarImplUtils call is made.
                TipUtil.pleaseCheckNet();
            }

    }
}
