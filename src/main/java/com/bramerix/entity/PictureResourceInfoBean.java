/*
 * Holds one picture's details as strings, plus an int id and a keyword list, and builds them
 * through two static setData factories. One takes each value as a separate argument. The other
 * reads the same names from a HashMap and also fills the 2D URL, resource id, share URL and share
 * total. Both parse the labels text into Keywords the same way, but the map form catches any parse
 * failure and keeps the labels parsed before it, while the argument form lets the failure escape.
 */
package com.bramerix.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureResourceInfoBean {

    private String pic_name;
    /**
     * The type and source type are kept as Strings even though the listed values are integers, so
     * compare them against text such as "0".
     */
    private String pic_type;//资源类型	是	Int	0: pc截图，1: pc相册,2: pc照片,3: 移动截图，4: 移动相册,5: 移动照片
    private String pic_url;//素材路径	是	String
    private String pic_source_type;//来源类型	是	Int	0-STB,1-手机APP,6-WEB
    /**
     * Praise, comment and share counts and the praise and print statuses are also text; parse them
     * before doing arithmetic.
     */
    private String pic_praise_num;
    private String pic_praise_status;
    private String pic_comment_num;
    private String pic_publisher_icon;
    private String pic_publisher_name;
    private String pic_publisher_id;
    private String pic_print_status;
    private String pic_description;
    private String pic_publish_time;
    private String pic_2d_url;
    private List<Keywords> pic_labels; // 关键词	否	List
    /**
     * id is the only int identifier, separate from the string pic_resource_id, and neither setData
     * sets it, so it stays 0 unless setId is called.
     */
    private int id; // 资源Id	是	Int
    private String pic_resource_id;
    private String pic_share_url;
    private String pic_share_total;


    public void setPic_2d_url(String pic_2d_url) {
        this.pic_2d_url = pic_2d_url;
    }

    public String getPic_2d_url() {
        return pic_2d_url;
    }

    public String getPic_share_url() {

        return pic_share_url;
    }

    public void setPic_share_url(String pic_share_url) {
        this.pic_share_url = pic_share_url;
    }

    public String getPic_share_total() {

        return pic_share_total;
    }

    public void setPic_share_total(String pic_share_total) {
        this.pic_share_total = pic_share_total;
    }


    public String getPic_resource_id() {

        return pic_resource_id;
    }

    public void setPic_resource_id(String pic_resource_id) {
        this.pic_resource_id = pic_resource_id;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getPic_comment_num() {

        return pic_comment_num;
    }

    public void setPic_comment_num(String pic_comment_num) {
        this.pic_comment_num = pic_comment_num;
    }

    public String getPic_description() {
        return pic_description;
    }

    public void setPic_description(String pic_description) {
        this.pic_description = pic_description;
    }

    /**
     * Returns the list reference itself; it is null on a bean built with new and not yet given
     * labels.
     */
    public List<Keywords> getPic_labels() {
        return pic_labels;
    }

    public void setPic_labels(List<Keywords> list) {
        this.pic_labels = list;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getPic_praise_num() {
        return pic_praise_num;
    }

    public void setPic_praise_num(String pic_praise_num) {
        this.pic_praise_num = pic_praise_num;
    }

    public String getPic_praise_status() {

        return pic_praise_status;
    }

    public void setPic_praise_status(String pic_praise_status) {
        this.pic_praise_status = pic_praise_status;
    }

    public String getPic_print_status() {

        return pic_print_status;
    }

    public void setPic_print_status(String pic_print_status) {
        this.pic_print_status = pic_print_status;
    }

    public String getPic_publish_time() {

        return pic_publish_time;
    }

    public void setPic_publish_time(String pic_publish_time) {
        this.pic_publish_time = pic_publish_time;
    }

    public String getPic_publisher_icon() {

        return pic_publisher_icon;
    }

    public void setPic_publisher_icon(String pic_publisher_icon) {
        this.pic_publisher_icon = pic_publisher_icon;
    }

    public String getPic_publisher_id() {

        return pic_publisher_id;
    }

    public void setPic_publisher_id(String pic_publisher_id) {
        this.pic_publisher_id = pic_publisher_id;
    }

    public String getPic_publisher_name() {

        return pic_publisher_name;
    }

    public void setPic_publisher_name(String pic_publisher_name) {
        this.pic_publisher_name = pic_publisher_name;
    }

    public String getPic_source_type() {

        return pic_source_type;
    }

    public void setPic_source_type(String pic_source_type) {
        this.pic_source_type = pic_source_type;
    }

    public String getPic_type() {
        return pic_type;
    }

    public void setPic_type(String pic_type) {
        this.pic_type = pic_type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }


    /**
     * Nothing here is caught. A null pic_labels, an item with fewer than five parts, or a
     * non-numeric third or fourth part throws out of this method. An empty string, which a picture
     * without labels carries, gives an empty list.
     */
    public static PictureResourceInfoBean setData(
            String pic_name,
            String pic_type,
            String pic_url,
            String pic_source_type,
            String pic_praise_num,
            String pic_praise_status,
            String pic_comment_num,
            String pic_publisher_icon,
            String pic_publisher_name,
            String pic_publisher_id,
            String pic_print_status,
            String pic_description,
            String pic_publish_time,
            String pic_labels) {
        // Every scalar argument is stored as given, nulls included, and only pic_labels is parsed;
        // the 2D URL, id, resource id, share URL and share total stay unset.
        PictureResourceInfoBean entity = new PictureResourceInfoBean();
        entity.setPic_name(pic_name);
        entity.setPic_type(pic_type);
        entity.setPic_url(pic_url);
        entity.setPic_source_type(pic_source_type);
        entity.setPic_praise_num(pic_praise_num);
        entity.setPic_praise_status(pic_praise_status);
        entity.setPic_comment_num(pic_comment_num);
        entity.setPic_publisher_icon(pic_publisher_icon);
        entity.setPic_publisher_name(pic_publisher_name);
        entity.setPic_publisher_id(pic_publisher_id);
        entity.setPic_print_status(pic_print_status);
        entity.setPic_description(pic_description);
        entity.setPic_publish_time(pic_publish_time);

        // 标签格式：以逗号分隔，每项以冒号分成五段
        List<Keywords> list = new ArrayList<>();
        // The isEmpty check is needed because "".split(",") gives one empty element, which would
        // fail at parts[1].
        String[] strings = pic_labels.isEmpty() ? new String[0] : pic_labels.split(",");

        for (int i = 0; i < strings.length; i++) {
            // For the item "a:b:3:4:true" the parts are a, b, 3, 4 and true, giving Keywords("a",
            // "b", 3, 4, true). A sixth part is ignored, and only exact lowercase "true" gives
            // true. Because split drops trailing empty strings, "a:b:3:4:" has four parts and
            // throws at parts[4]. "a:b: 3:4:true" throws NumberFormatException, since parseInt
            // accepts no spaces.
            String[] parts = strings[i].split(":");
            list.add(new Keywords(
                    parts[0],
                    parts[1],
                    Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]),
                    parts[4].equals("true")
            ));
        }
        // The list is always a new ArrayList, empty when pic_labels is empty.
        entity.setPic_labels(list);
        return entity;
    }

    /**
     * An absent key leaves its field null, since HashMap.get returns null; id is never read and
     * stays 0.
     */
    public static PictureResourceInfoBean setData(
            HashMap<String,String> map) {
        PictureResourceInfoBean entity = new PictureResourceInfoBean();
        entity.setPic_name(map.get("pic_name"));
        entity.setPic_type(map.get("pic_type"));
        entity.setPic_url(map.get("pic_url"));
        entity.setPic_source_type(map.get("pic_source_type"));
        entity.setPic_praise_num(map.get("pic_praise_num"));
        entity.setPic_praise_status(map.get("pic_praise_status"));
        entity.setPic_comment_num(map.get("pic_comment_num"));
        entity.setPic_publisher_icon(map.get("pic_publisher_icon"));
        entity.setPic_publisher_name(map.get("pic_publisher_name"));
        entity.setPic_publisher_id(map.get("pic_publisher_id"));
        entity.setPic_print_status(map.get("pic_print_status"));
        entity.setPic_description(map.get("pic_description"));
        entity.setPic_publish_time(map.get("pic_publish_time"));
        entity.setPic_2d_url(map.get("pic_2d_url"));

        List<Keywords> list = new ArrayList<>();

        try{
            // A missing pic_labels key makes s null, so split throws and the catch below leaves an
            // empty list. With no isEmpty check, an empty string splits to one empty item, which
            // fails at parts[1] and is also caught, again giving an empty list.
            String s = map.get("pic_labels");
            String[] strings = s.split(",");

            for (int i = 0; i < strings.length; i++) {
                String[] parts = strings[i].split(":");
                // Items are added one at a time, so a failure midway keeps the earlier ones: for
                // "a:b:1:2:true,bad" the first Keywords is kept, and "bad" throws at parts[1].
                list.add(new Keywords(
                        parts[0],
                        parts[1],
                        Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3]),
                        parts[4].equals("true")
                ));
            }
        }catch (Exception e){
            // This only prints the trace and carries on, so the caller gets no sign that labels
            // were dropped.
            e.printStackTrace();
        }

        entity.setPic_labels(list);
        // These are set after the labels, and because parse failures are caught above, they are
        // still filled when label parsing fails.
        entity.setPic_resource_id(map.get("pic_resource_id"));
        entity.setPic_share_url(map.get("pic_share_url"));
        entity.setPic_share_total(map.get("pic_share_total"));
        return entity;
    }
}
