/*
 * Builds and shows a full-screen popup for one housing team, where the user can browse its rooms
 * or join a chosen seat. showPop inflates the layout through initView, which fills in the house
 * cover, the address line, up to three room names and a one-team list adapter. showPop then
 * switches the visible sections by type and passes the view to show. The window, its views and the
 * join values all sit in static fields, so only one popup is tracked at a time. The setters must
 * run before a "join" call, because showjoin reads those fields.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvero.adapter.Housedetail_listview_subroom_adapter_single;
import com.syvero.bean.Seats;
import com.syvero.bean.Team;
import com.syvero.housemother.R;
import com.syvero.utils.MultiUtils;
import com.drasalin.customView.SelectorTextView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PopupWindowWantJoin extends PopupWindow {
    
    /**
     * The popup currently on screen. show sets it and dismiss2 clears it, so a second showPop
     * replaces the reference without dismissing the earlier window.
     */
    private static PopupWindowWantJoin popupWindowWantJoin;
    private static ListView wantrent_listview_subroom;
    private static Housedetail_listview_subroom_adapter_single adapter;
    private static LinearLayout wantrent_llo_combine;
    private static LinearLayout wantrent_llo_wholeclick;
    private static LinearLayout wantrent_llo_submit;
    private static LinearLayout wantrent_llo_roomleader;
    private static LinearLayout wantrent_llo_whole;
    private static ScrollView wantrent_scrollview;
    private static ViewGroup.LayoutParams lp;
    private static TextView wantrent_tv_non;
    /**
     * Values for the join section, set through the static setters below and read by showPop when
     * type is "join".
     */
    private static String roomname;
    private static Integer roomrent;
    private static String num;
    private static String seatId;
    private static String teamId;
    private static TextView wantrent_tv_leader;
    private static TextView wantrent_tv_wholeclick;



    public PopupWindowWantJoin() {
        super();
    }

    public PopupWindowWantJoin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public PopupWindowWantJoin(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PopupWindowWantJoin(Context context) {
        super(context);

    }

    public PopupWindowWantJoin(int width, int height) {
        super(width, height);
    }

    /**
     * The constructor show uses, with full-screen size and focusable set to true.
     */
    public PopupWindowWantJoin(View contentView, int width, int height,
                               boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public PopupWindowWantJoin(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PopupWindowWantJoin(View contentView) {
        super(contentView);
    }

    /**
     * Dismisses only while the window is showing, then drops the reference. PopupWindow.dismiss
     * fires the listener registered in show, so the caller's IPop.cancel runs here too.
     */
    static void dismiss2() {
        if (popupWindowWantJoin != null && popupWindowWantJoin.isShowing()) {
            popupWindowWantJoin.dismiss();
            popupWindowWantJoin = null;
        }
    }
    

    public static void setTeamId(String teamId) {
        PopupWindowWantJoin.teamId = teamId;
    }

    public static void setRoomname(String roomname) {
        PopupWindowWantJoin.roomname = roomname;
    }

    public static void setRoomrent(Integer roomrent) {
        PopupWindowWantJoin.roomrent = roomrent;
    }

    public static void setNum(String num) {
        PopupWindowWantJoin.num = num;
    }

    public static void setSeatId(String seatId) {
        PopupWindowWantJoin.seatId = seatId;
    }

    /**
     * Shared view references are rebound from the new contentView on every call. The whole-click
     * and room-leader sections are always hidden, and type then decides whether the join section
     * or the submit section is shown before the window opens.
     */
    public static void showPop(final Context context, final View parent, final Team team,String type,final IPop iPop){
        
        View contentView = initView(context,parent, team);
        
        wantrent_llo_submit = (LinearLayout)contentView.findViewById(R.id.wantrent_llo_submit);
        wantrent_llo_combine = (LinearLayout)contentView.findViewById(R.id.wantrent_llo_combine);
        wantrent_llo_whole = (LinearLayout)contentView.findViewById(R.id.wantrent_llo_whole);
        wantrent_llo_wholeclick = (LinearLayout)contentView.findViewById(R.id.wantrent_llo_wholeclick);
        wantrent_llo_roomleader = (LinearLayout)contentView.findViewById(R.id.wantrent_llo_roomleader);
        
        wantrent_llo_wholeclick.setVisibility(View.GONE);
        wantrent_llo_roomleader.setVisibility(View.GONE);
        
        if(type=="join"){showjoin(context, parent, roomname, roomrent, num, seatId, teamId, contentView);}
        if(type=="want"){showwant(context, contentView);}
        
        show(parent, iPop, contentView);
    }
    
    
    /**
     * Shows only the submit section, whose button does nothing but ask the user to pick a room.
     */
    private static void showwant(Context context, View contentView) {
        wantrent_llo_submit.setVisibility(View.VISIBLE);
        wantrent_llo_combine.setVisibility(View.GONE);
        wantrent_llo_whole.setVisibility(View.GONE);
        addRoom(context, contentView);
    }
    
    
    /**
     * Shows only the combine section and binds it to the given seat. Besides showPop, the
     * room-list listener built in initView also calls this method, so it can run again on an
     * already visible popup.
     */
    public static void showjoin(Context context, View parent, String roomname, Integer roomrent, String num, String seatId, String teamId, View contentView){
        
         wantrent_llo_combine.setVisibility(View.VISIBLE);
         wantrent_llo_submit.setVisibility(View.GONE);
         wantrent_llo_whole.setVisibility(View.GONE);
         wantjoin(context, parent, roomname, roomrent, num, seatId, teamId, contentView);
         
    }


    
    /**
     * Each call replaces the click listener on the want row, so the most recent seatId and teamId
     * are what the next screen receives.
     */
    private static void wantjoin(final Context context, final View parent, String roomname, Integer roomrent, String num, final String seatId, final String teamId, View contentView) {
        LinearLayout detialbottom_llo_want = (LinearLayout)contentView.findViewById(R.id.detialbottom_llo_want);
        detialbottom_llo_want.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Dismisses this popup before opening the information popup. Through the dismiss
                // listener, that also calls the original caller's cancel.
                PopupWindowWantJoin.dismiss2();
                PopupWindowPerfectInformation.showPop(context, parent, seatId, teamId, new IPop() {
                    @Override
                    public void submit(Object object) {
                    }
                    @Override
                    public void cancel() {
                    }
                });
                
            }
        });
        TextView wantrent_tv_join_roomname = (TextView)contentView.findViewById(R.id.wantrent_tv_join_roomname);
        // Shows the number and the room name joined by a dash, so num "2" and roomname "A" give
        // "2-A".
        wantrent_tv_join_roomname.setText(num+"-"+roomname);


        TextView wantrent_tv_join_roomrent = (TextView)contentView.findViewById(R.id.wantrent_tv_join_roomrent);
        wantrent_tv_join_roomrent.setText("¥"+roomrent);
    }


   

    
    
    /**
     * The submit button gets the shared background colour list, and its click only shows a toast
     * asking the user to choose a room to join.
     */
    private static void addRoom(final Context context, View contentView) {
        int[] bgColorList = MultiUtils.getBgColorList(context.getResources());
        SelectorTextView wantrent_bt_submit = (SelectorTextView)contentView.findViewById(R.id.wantrent_bt_submit);
        wantrent_bt_submit.setBgColorList(bgColorList);
        wantrent_bt_submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MultiUtils.showToast(context, "请选择要加入的房间", 1);
            }
        });
        
    }

    private static void show(View parent,final IPop iPop, View contentView ){
        // Full-screen in both directions and focusable, so the popup takes input and the
        // soft-input resize mode can apply.
        popupWindowWantJoin = new PopupWindowWantJoin(contentView, ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, true);
        popupWindowWantJoin.setOutsideTouchable(true);
        // An empty background drawable is set so that outside touches and the back key can close a
        // focusable PopupWindow on older platform versions.
        popupWindowWantJoin.setBackgroundDrawable(new BitmapDrawable());
        popupWindowWantJoin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowWantJoin.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(iPop!=null){
                    iPop.cancel();
                }
            }
        });
        // 设置动画效果
        popupWindowWantJoin.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
        // Anchored at the top with no offset. Since the window fills the parent, it covers the
        // whole screen.
        popupWindowWantJoin.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * Inflates popup_wantrent with no parent, so the root layout params come from the layout
     * alone. It fills the static fields used later by showPop and the section methods.
     */
    private static View initView(final Context context,final View parent,final  Team team) {
        final View contentView = LayoutInflater.from(context).inflate( R.layout.popup_wantrent, null);
        ImageView  wantrent_img_cover = (ImageView) contentView.findViewById(R.id.wantrent_img_cover);
        // The cover image is requested at full screen width and 140 dp tall, which is converted to
        // pixels for this context.
        ImageSize imageSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(140, context));
        MultiUtils.disPlay(context, wantrent_img_cover, team.getHouseCover(), imageSize);
        TextView wantrent_tv_community = (TextView)contentView.findViewById(R.id.wantrent_tv_community);
        wantrent_tv_community.setText(team.getHouseCommunity());
        TextView wantrent_tv_region = (TextView)contentView.findViewById(R.id.wantrent_tv_region);
        // Builds the summary line from region, room, hall and toilet counts and area. For example,
        // region "X" with 3, 1, 2 and 90 gives "X|3室1厅2卫|90㎡".
        wantrent_tv_region.setText(team.getHouseRegion()+"|"+team.getHouseRoomNum()+"室"+team.getHouseHallNum()+"厅"+team.getHouseToiletNum()+"卫|"+team.getHouseArea()+"㎡");

        wantrent_tv_leader = (TextView)contentView.findViewById(R.id.wantrent_tv_leader);
        
        TextView[] wantrent_tv_room ={(TextView)contentView.findViewById(R.id.wantrent_tv_room1),(TextView)contentView.findViewById(R.id.wantrent_tv_room2),(TextView)contentView.findViewById(R.id.wantrent_tv_room3)};
        
        final List<Seats> seats = team.getSeats();
        // Exactly three room slots exist, so seats past the third are not shown. A null or short
        // list hides the spare slots with INVISIBLE, which keeps their space in the layout. With
        // two seats, slots 1 and 2 show room names and slot 3 stays blank.
        for(int i= 0;i<3;i++){
            if(seats != null && seats.size()>i){
                wantrent_tv_room[i].setVisibility(View.VISIBLE);
                wantrent_tv_room[i].setText(seats.get(i).getRoomName());
            }else{
                wantrent_tv_room[i].setVisibility(View.INVISIBLE);
            }
        }
        

        // The back arrow in the title bar closes the popup through dismiss2, which also triggers
        // the caller's cancel.
        contentView.findViewById(R.id.linear_image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });
        TextView titleIntent = ((TextView) contentView.findViewById(R.id.tv_middleTitle));
        titleIntent.setText("我要租房");
        
        ((TextView) contentView.findViewById(R.id.tv_rightTitle)).setVisibility(View.INVISIBLE);
       
       
        
        wantrent_scrollview = (ScrollView)contentView.findViewById(R.id.wantrent_scrollview);

        wantrent_listview_subroom = (ListView)contentView.findViewById(R.id.wantrent_listview_subroom);
        wantrent_tv_non = (TextView)contentView. findViewById(R.id.wantrent_tv_non);
        wantrent_tv_non.setVisibility(View.GONE);
        
        
        // When a room is picked in the list, the popup switches to the join section on this same
        // contentView, using that seat's name, rent and id together with the team id and number
        // the adapter supplies.
        Housedetail_listview_subroom_adapter_single.RoommateTextViewClickListener roommateTextViewClickListener = new Housedetail_listview_subroom_adapter_single.RoommateTextViewClickListener() {
			
			@Override
			public void onClickListener(String teamId, String num, Seats room) {
				
				Log.i("test", "....."+teamId+" "+num+" "+JSONObject.toJSONString(room));
				showjoin(context, parent, room.getRoomName(), room.getRent() , num, room.getSeatId(), teamId, contentView);
			}
		};
		
		// The adapter is given a list holding only this team, so the list shows just this team's
		// rooms.
		List<Team> teams = new ArrayList<Team>();
		teams.clear();
		teams.add(team);
		
		adapter = new Housedetail_listview_subroom_adapter_single(context, teams,parent,roommateTextViewClickListener);

            wantrent_listview_subroom.setAdapter(adapter);
  
        LinearLayout wantrent_llo_subroom = (LinearLayout)contentView.findViewById(R.id.wantrent_llo_subroom);
        // Stores the room container's current layout params in the shared static field.
        lp = wantrent_llo_subroom.getLayoutParams();
        return contentView;
    }



}
