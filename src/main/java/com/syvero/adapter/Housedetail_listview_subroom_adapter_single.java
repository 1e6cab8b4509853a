/*
 * Binds each team of a house to one list row with up to three seat slots, and lets the user pick a
 * free seat. getView fills a ViewHolder's slot-indexed views from the team's seats and starts a
 * countdown to the team's expire time. It also records each free seat in roomMap under its
 * roommate TextView, so the shared click handler can find the seat that was tapped. A pick goes to
 * the RoommateTextViewClickListener and is saved in SharePreferencesUtils as a row number and room
 * name. notifyDataSetChanged then redraws every row so the saved pick shows as chosen. Rows
 * themselves are disabled, so only the seat views react to taps.
 */
package com.syvero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alvenix.cycleviewpager.lib.TimerTextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.HouseDetail;
import com.syvero.bean.HouseDetailResponse;
import com.syvero.bean.Seats;
import com.syvero.bean.Team;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class Housedetail_listview_subroom_adapter_single extends  BaseAdapter {
    /**
     * Overwritten with the id of whichever team getView drew last, so it does not name any
     * particular row.
     */
    private String teamId;
    private Context context;
    private List<Team> teams= new ArrayList<Team>();
    private View parent;
    /**
     * Set from the house detail response when a request started in getView returns; each response
     * replaces the one before.
     */
    private HouseDetail housedetail;
    /**
     * Maps a free seat's roommate TextView to the Seats it shows. Row views are recycled, so a put
     * under the same TextView replaces the entry for whatever seat that view showed before, and a
     * lookup by the tapped view gets the seat now on screen.
     */
    private Map<View, Seats> roomMap = new HashMap<View, Seats>();
    /**
     * Receives each seat pick; the click handler calls it without a null check, so it must be
     * non-null.
     */
    private RoommateTextViewClickListener roommateTextViewClickListener;
    /**
     * The list is kept by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public Housedetail_listview_subroom_adapter_single(Context context, List<Team> teams,View parent,RoommateTextViewClickListener roommateTextViewClickListener) {
        super();
        this.context = context;
        this.teams = teams;
        this.parent = parent;
        this.roommateTextViewClickListener=roommateTextViewClickListener;
    }

    /**
     * Holds one row's views; the three numbered groups are seat slots 0, 1 and 2. Each getter maps
     * a slot index to its field and returns null for any other index; getView only passes indexes
     * below 3.
     */
    private static class ViewHolder {
        public ImageView subroom_img_avatar1;
        public ImageView subroom_img_gender1;
        public TextView subroom_tv_name1;
        public TextView subroom_tv_roommate1;
        public TextView subroom_tv_rent1;
        public LinearLayout subroom_llo_info1;
        public LinearLayout subroom_llo_rent1;

        public ImageView subroom_img_avatar2;
        public ImageView subroom_img_gender2;
        public TextView subroom_tv_name2;
        public TextView subroom_tv_roommate2;
        public TextView subroom_tv_rent2;
        public LinearLayout subroom_llo_info2;
        public LinearLayout subroom_llo_rent2;

        public ImageView subroom_img_avatar3;
        public ImageView subroom_img_gender3;
        public TextView subroom_tv_name3;
        public TextView subroom_tv_roommate3;
        public TextView subroom_tv_rent3;
        public LinearLayout subroom_llo_info3;
        public LinearLayout subroom_llo_rent3;

        public LinearLayout subroom_llo_roommate1;
        public LinearLayout subroom_llo_roommate2;
        public LinearLayout subroom_llo_roommate3;
        /**
         * Shows the 1-based row number; getView reads this text back as the row key of a saved
         * pick, so it must be set before the seats are bound.
         */
        public TextView subroom_tv_seats;
        public TimerTextView subroom_tv_createTime;

        //分别获取不同组员的HeadImageView
        public ImageView getAvatarImageView(int i){
            ImageView Avatar = null;
            switch (i){
                case 0:
                    Avatar = subroom_img_avatar1;
                    break;
                case 1:
                    Avatar = subroom_img_avatar2;
                    break;
                case 2:
                    Avatar = subroom_img_avatar3;
                    break;
            }
            return Avatar;
        }

        //分别获取不同组员的gender
        public ImageView getGenderImageView(int i){
            ImageView gender = null;
            switch (i){
                case 0:
                    gender = subroom_img_gender1;
                    break;
                case 1:
                    gender = subroom_img_gender2;
                    break;
                case 2:
                    gender = subroom_img_gender3;
                    break;
            }
            return gender;
        }

        //分别获取不同文本的TextView
        public TextView getRoommateTextView(int i){
            TextView roommate = null;
            switch (i){
                case 0:
                    roommate = subroom_tv_roommate1;
                    break;
                case 1:
                    roommate = subroom_tv_roommate2;
                    break;
                case 2:
                    roommate = subroom_tv_roommate3;
                    break;
            }
            return roommate;
        }

        //分别获取不同文本的TextView
        public TextView getRentTextView(int i){
            TextView rent = null;
            switch (i){
                case 0:
                    rent = subroom_tv_rent1;
                    break;
                case 1:
                    rent = subroom_tv_rent2;
                    break;
                case 2:
                    rent = subroom_tv_rent3;
                    break;
            }
            return rent;
        }

        public TextView getNameTextView(int i){
            TextView name = null;
            switch (i){
                case 0:
                    name = subroom_tv_name1;
                    break;
                case 1:
                    name = subroom_tv_name2;
                    break;
                case 2:
                    name = subroom_tv_name3;
                    break;
            }
            return name;
        }

        //组员信息的父容器
        public LinearLayout getTeamContainer(int i){
           LinearLayout teamContainer = null;
            switch (i){
                case 0:
                    teamContainer = subroom_llo_info1;
                    break;
                case 1:
                    teamContainer = subroom_llo_info2;
                    break;
                case 2:
                    teamContainer = subroom_llo_info3;
                    break;
            }
            return teamContainer;
        }
        //rent 的父容器
        public LinearLayout getRentontainer(int i){
            // The rent container is shown in place of the info container when the seat is free,
            // and the two are never visible together for a bound seat.
            LinearLayout rentContainer = null;
            switch (i){
                case 0:
                    rentContainer = subroom_llo_rent1;
                    break;
                case 1:
                    rentContainer = subroom_llo_rent2;
                    break;
                case 2:
                    rentContainer = subroom_llo_rent3;
                    break;
            }
            return rentContainer;
        }

        //TextView的父容器,用来设置整个TextView容器的背景
        public LinearLayout getTextContainer(int i){
            LinearLayout textContainer = null;
            switch (i){
                case 0:
                    textContainer = subroom_llo_roommate1;
                    break;
                case 1:
                    textContainer = subroom_llo_roommate2;
                    break;
                case 2:
                    textContainer = subroom_llo_roommate3;
                    break;
            }
            return textContainer;
        }



    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter, so getView is never asked for a row.
        return teams == null ? 0 : teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams == null ? null : teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids don't tell teams apart.
        return 0;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call; for a recycled view it is replaced by the one
        // stored in the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // Inflated with no parent view; the holder is then tagged on the row so later calls
            // for a recycled row skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_housedetails_subroom, null);
            //组员1的控件
            viewHolder.subroom_img_avatar1 = (ImageView) convertView.findViewById(R.id.subroom_img_avatar1);
            viewHolder.subroom_img_gender1 = (ImageView) convertView.findViewById(R.id.subroom_img_gender1);
            viewHolder.subroom_tv_name1 = (TextView) convertView.findViewById(R.id.subroom_tv_name1);
            viewHolder.subroom_tv_roommate1 = (TextView) convertView.findViewById(R.id.subroom_tv_roommate1);
            viewHolder.subroom_tv_rent1= (TextView) convertView.findViewById(R.id.subroom_tv_rent1);
            viewHolder.subroom_llo_info1= (LinearLayout) convertView.findViewById(R.id.subroom_llo_info1);
            viewHolder.subroom_llo_rent1= (LinearLayout) convertView.findViewById(R.id.subroom_llo_rent1);
            //组员2的控件
            viewHolder.subroom_img_avatar2 = (ImageView) convertView.findViewById(R.id.subroom_img_avatar2);
            viewHolder.subroom_img_gender2 = (ImageView) convertView.findViewById(R.id.subroom_img_gender2);
            viewHolder.subroom_tv_name2 = (TextView) convertView.findViewById(R.id.subroom_tv_name2);
            viewHolder.subroom_tv_roommate2 = (TextView) convertView.findViewById(R.id.subroom_tv_roommate2);
            viewHolder.subroom_tv_rent2= (TextView) convertView.findViewById(R.id.subroom_tv_rent2);
            viewHolder.subroom_llo_info2= (LinearLayout) convertView.findViewById(R.id.subroom_llo_info2);
            viewHolder.subroom_llo_rent2= (LinearLayout) convertView.findViewById(R.id.subroom_llo_rent2);
            //组员3的控件
            viewHolder.subroom_img_avatar3 = (ImageView) convertView.findViewById(R.id.subroom_img_avatar3);
            viewHolder.subroom_img_gender3 = (ImageView) convertView.findViewById(R.id.subroom_img_gender3);
            viewHolder.subroom_tv_name3 = (TextView) convertView.findViewById(R.id.subroom_tv_name3);
            viewHolder.subroom_tv_roommate3 = (TextView) convertView.findViewById(R.id.subroom_tv_roommate3);
            viewHolder.subroom_tv_rent3= (TextView) convertView.findViewById(R.id.subroom_tv_rent3);
            viewHolder.subroom_llo_info3= (LinearLayout) convertView.findViewById(R.id.subroom_llo_info3);
            viewHolder.subroom_llo_rent3= (LinearLayout) convertView.findViewById(R.id.subroom_llo_rent3);
            viewHolder.subroom_tv_createTime = (TimerTextView) convertView.findViewById(R.id.subroom_tv_createTime);
            viewHolder.subroom_tv_seats = (TextView) convertView.findViewById(R.id.subroom_tv_seats);
            //TextView容器,用来设置整个TextView容器的背景
            viewHolder.subroom_llo_roommate1 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_roommate1);
            viewHolder.subroom_llo_roommate2 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_roommate2);
            viewHolder.subroom_llo_roommate3 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_roommate3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Team team = teams.get(position);
        //得到现在的时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A missing or unparseable expire time lands in the empty catch: setTimes is skipped, but
        // the timer is still started below.
        try {
            // Formatting now and parsing it back drops its milliseconds, so both times are whole
            // seconds read with the same pattern and time zone.
            String now = df.format(new Date());
            Date nowTime = df.parse(now);
            Date  date2 = df.parse(team.getExpireTime());
            long diff = date2.getTime()-nowTime.getTime();
            // The gap is split into days, hours, minutes and seconds. For example, diff 90061000
            // ms gives 1 day (86400000), then 1 hour, 1 minute and 1 second. Past an expired time
            // diff is negative, and division truncates toward zero, so -90061000 gives -1 for each
            // part.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60 ))/(1000* 60);
            long second=diff/1000-days*24*60*60-hours*60*60-minutes*60;
            long[] times = new long[]{days,hours,minutes,second};
            viewHolder.subroom_tv_createTime.setTimes(times);
        } catch (Exception e) {

        }
        // Row number is position+1; later read back as num for saved picks.
        viewHolder.subroom_tv_seats.setText(""+(position+1));
        viewHolder.subroom_tv_createTime.beginRun();
        final List<Seats> seats = team.getSeats();
        final String houseId=team.getHouseId();
        // Overwrites the adapter-wide teamId on every row drawn.
        teamId=team.getTeamId();
        //所有头像使用相同的尺寸
        final ImageSize imageSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(36, context));
        // Seats past the third have no slot and are not drawn.
        for (int i= 0;i<seats.size(); i++) {
            if (i<3) {
                //已经被人选了
                if (seats.get(i).getUserId() != null && !"".equals(seats.get(i).getUserId())) {
                    // A seat counts as taken when its userId is non-null and non-empty; its avatar
                    // is loaded with the user's id and name.
                    MultiUtils.disPlay(context, viewHolder.getAvatarImageView(i), seats.get(i).getUserAvatar(), imageSize, seats.get(i).getUserId(), seats.get(i).getUserName());
                    // Only "f" gives the girl icon; any other gender value gives the boy icon.
                    if ("f".equals(seats.get(i).getUserGender().toString())) {
                        viewHolder.getGenderImageView(i).setImageResource(R.drawable.detail_girl);
                    } else {
                        viewHolder.getGenderImageView(i).setImageResource(R.drawable.detail_boy);
                    }
                    // A taken seat shows its info and hides the rent, and its roommate view drops
                    // any listener a recycled view carried from a free seat.
                    viewHolder.getTeamContainer(i).setVisibility(View.VISIBLE);
                    viewHolder.getRentontainer(i).setVisibility(View.GONE);
                    viewHolder.getNameTextView(i).setText(seats.get(i).getUserName());
                    viewHolder.getRoommateTextView(i).setOnClickListener(null);
                    // The leader's label is red text on a red outline; other members get white
                    // text on a black outline.
                    if (seats.get(i).getLeader()) {
                        viewHolder.getTextContainer(i).setBackgroundResource(R.drawable.rounded_bg_redline);
                        viewHolder.getRoommateTextView(i).setText("室长");
                        viewHolder.getRoommateTextView(i).setTextColor(Color.parseColor("#ff766c"));
                    } else {
                        viewHolder.getTextContainer(i).setBackgroundResource(R.drawable.rounded_bg_blackline);
                        viewHolder.getRoommateTextView(i).setText("室友");
                        viewHolder.getRoommateTextView(i).setTextColor(Color.parseColor("#ffffff"));
                    }

                } else {
                    // A free seat shows its rent, e.g. a rent of 800 reads ¥800, and hides the
                    // info container.
                    viewHolder.getRentTextView(i).setText("¥"+ seats.get(i).getRent());
                    viewHolder.getTeamContainer(i).setVisibility(View.GONE);
                    viewHolder.getRentontainer(i).setVisibility(View.VISIBLE);
                    // Registered so the shared click handler can find this seat from the tapped
                    // view.
                    roomMap.put(viewHolder.getRoommateTextView(i), seats.get(i));
                    // num is the row number set above, so a saved pick is keyed by row and room
                    // name together.
                    final String num=viewHolder.subroom_tv_seats.getText().toString();
                    final String roomname=seats.get(i).getRoomName();
                    String getwantrentnum= SharePreferencesUtils.getwantrentnum(context);
                    String getwantrentname= SharePreferencesUtils.getwantrentname(context);
                    // Only a seat matching both saved values shows as 已选. For example, saved num
                    // "2" and room "A" mark room A in row 2 alone, and every other free seat shows
                    // 选择. equals is called on the saved values, so they must be non-null.
                    if(getwantrentnum.equals(num)&&getwantrentname.equals(roomname)){
                        viewHolder.getTextContainer(i).setBackgroundResource(R.drawable.rounded_bg);
                        viewHolder.getRoommateTextView(i).setText("已选");
                        viewHolder.getRoommateTextView(i).setTextColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        viewHolder.getTextContainer(i).setBackgroundResource(R.drawable.rounded_white_bg);
                        viewHolder.getRoommateTextView(i).setText("选择");
                        viewHolder.getRoommateTextView(i).setTextColor(Color.parseColor("#ff766c"));
                    }
                        // The handler reads the seat from roomMap at tap time instead of capturing
                        // seats.get(i), while num and roomname are captured from this binding.
                        viewHolder.getRoommateTextView(i).setOnClickListener(new View.OnClickListener() {//点击了，说明要租这个房间
                            @Override
                            public void onClick(View v) {

                                // A view with no entry in roomMap does nothing.
                                Seats seat = roomMap.get(v);
                                if (seat != null) {
                                    if (seat.getLeader()) {
                                        //室长的座位不可选
                                    } else {
                                        // A null or empty userId, drawn as free above, fires
                                        // the callback.
                                        if (seat.getUserId() == null || "".equals(seat.getUserId())) {
                                            // The listener is told first; then the pick is saved
                                            // and notifyDataSetChanged redraws every row, so the
                                            // new choice shows 已选 and the previous one goes back
                                            // to 选择.
                                            roommateTextViewClickListener.onClickListener(team.getTeamId(), num,seat);
                                            SharePreferencesUtils.setwantrentname(context,roomname);
                                            SharePreferencesUtils.setwantrentnum(context, num);
                                            notifyDataSetChanged();
                                        } else {
                                            //已被其他用户占领了
                                        }
                                    }
                                }
                            }
                        });

                    // A house detail request for this team's house is sent for each free seat
                    // drawn, with no parameters or headers.
                    String url = "http://api.rental.example/v3/houses/"+houseId;
                    final List<NameValuePair> parameters = null;
                    List<NameValuePair> headers = null;
                    String beanClassName = HouseDetailResponse.class.getName();
                    // The callback only stores the response's house in housedetail; timeouts and
                    // empty responses are ignored.
                    RequestCallbackInterface requestCallbackInterface = new RequestCallbackInterface() {
                        @Override
                        public void dataIsNotNull(BeanBase receivedBean) {
                            if (receivedBean instanceof HouseDetailResponse) {
                                housedetail = ((HouseDetailResponse) receivedBean).getHouse();
                            }
                        }

                        @Override
                        public void connectTimeOut() {
                        }

                        @Override
                        public void dataIsNull() {
                        }
                    };

                    new Request(context, false).request(url, parameters, headers, beanClassName, requestCallbackInterface);


                    }

                }
        }
        // Slots past this team's seats drop what a recycled row showed of another team.
        for (int i = seats.size(); i < 3; i++) {
            // When a team has three or more seats this loop doesn't run. Otherwise each empty slot
            // is hidden, its background and label are cleared, and its listener is removed.
            viewHolder.getTeamContainer(i).setVisibility(View.GONE);
            viewHolder.getRentontainer(i).setVisibility(View.GONE);
            viewHolder.getTextContainer(i).setBackgroundResource(0);
            viewHolder.getRoommateTextView(i).setText("");
            viewHolder.getRoommateTextView(i).setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false for every row keeps rows from being selected or clicked as list items;
        // taps reach only the seat views.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Called with the team id, the 1-based row number as text, and the chosen free seat.
     */
    public interface RoommateTextViewClickListener{
        void onClickListener(String teamId,String num,Seats seat);
    }


}
