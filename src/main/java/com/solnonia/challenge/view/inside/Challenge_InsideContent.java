/*
 * Shows one challenge's details in a fragment and lets the user join it, leave it, open its route
 * map or start it as a route workout. cls_intoClass must run before the view is built, because
 * cls_findView reads the join state array and the challenge struct while filling the layout;
 * cls_setPacket can also supply route data beforehand. Joining goes from the join label through an
 * optional code dialog and Challenge_GroupChoose to cls_sendApi, then itf_ChallengeJoinOk shows
 * the join dialog, whose cancel listener marks the user as joined. Leaving goes through
 * cls_showQuietDialog, ITF_CustomDialog and the delete API to itf_ParticipantCancal.
 */
package com.solnonia.challenge.view.inside;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_Rout;
import com.ixvinix.connect.server.api.CLS_RoutAPI;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.RouteRecordActivity;
import com.ixvinix.mhealth.activity.SportWorkoutMapActivity;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.solnonia.challenge.Challenge_DailogJoin;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeJoin;
import com.solnonia.challenge.activity.ChallengeFragmentInsideAcitivity;
import com.solnonia.challenge.api.Challenge_ParticipantsAdd_api;
import com.solnonia.challenge.api.Challenge_ParticipantsDelete_api;
import com.solnonia.challenge.api.ITF_ParticipantCancal;
import com.solnonia.datamodel.ITF_customDialog;
import com.solnonia.datamodel.ListView_DonwloadImage;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

/**
 * 內部 內容
 * */
public class Challenge_InsideContent extends Fragment implements ITF_Rout, ITF_customDialog, ITF_ParticipantCancal,ITF_ChallengeJoin {
   /**
    * Starts the challenge route as a workout; it is only made visible for ROUTE challenges the
    * user has joined.
    */
   private Button m_Button_iWillchallange;

   private TextView m_TextView_title, m_TextView_sportType, m_TextView_sportTarget, m_TextView_createName, m_TextView_remainTime,
            m_TextView_AddOrLeaveChallenge;
   private TextView m_TextView_description, m_TextView_gift, m_TextView_group, m_TextView_distance, m_TextView_routeTime;
   private ImageView m_ImageView_descriptionOpenClose, m_ImageView_map, m_ImageView_sportIcon, m_ImageView_Group;
   private Context m_Context;
   private LinearLayout m_LinearLayout_map, m_LinearLayout_group;
   private LazyLoadingImageView m_LazyLoading_challengeIcon;
   private RelativeLayout m_RelativeLayout_groupName;
   /** 參加狀態, [0] 為 0 表示未參加 */
   private int m_int_class[];
   /** 自訂資料結構 */
   private Challenge_Out_Struct m_Challeng_outStruct;
   /** join or out challenge */
   private ArrayList<Integer> m_ArrayList_joinOrQuiet = new ArrayList<Integer>();
   /** 地圖資料結構 */
   private RouteWrapper m_routeWrapper = null;
   /** 地圖圖示下載 */
   private ListView_DonwloadImage m_DonwloadImage;
   /**
    * -1 means the full description line count has not been measured yet; it is cached on the first
    * collapse so expanding can restore it.
    */
   private int m_int_lineSize = -1;
   /**
    * Created on first use in cls_sendApi and reused after that.
    */
   private Challenge_ParticipantsAdd_api m_CAdd_api;
   private Challenge_ParticipantsDelete_api m_Challenge_ParticipantsDelete_api;
   /**
    * Used to close the hosting screen once a route challenge has been started.
    */
   private ChallengeFragmentInsideAcitivity mchallengeFragmentInsideAcitivity;

   /**
    * Must be called before onCreateView. The array is kept by reference, so writes to
    * m_int_class[0] in this fragment are also seen by the caller that holds it.
    */
   public void cls_intoClass(int[] p_int_class, Challenge_Out_Struct p_MyAndAll_data,
            ChallengeFragmentInsideAcitivity challengeFragmentInsideAcitivity) {
      mchallengeFragmentInsideAcitivity = challengeFragmentInsideAcitivity;
      m_int_class = p_int_class;
      m_Challeng_outStruct = p_MyAndAll_data;
   }

   public Challenge_Out_Struct cls_getChallengeStruct() {
      return m_Challeng_outStruct;
   }

   /**
    * If route data is set before the view is created, cls_findView shows it directly and sends no
    * route request.
    */
   public void cls_setPacket(RouteWrapper p_routeWrapper) {
      m_routeWrapper = p_routeWrapper;
   }

   /**
    * Returns the first recorded join state, or -1 when nothing is recorded. In this class only
    * event_cancel writes to the list, and it stores 1.
    */
   public int cls_getJoinOrQuietChallengeData() {
      return m_ArrayList_joinOrQuiet.size() > 0 ? m_ArrayList_joinOrQuiet.get(0) : -1;
   }
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
         // Kept as the context for dialogs, toasts and API objects; itf_ChallengeJoinOk also casts
         // it to Activity to reach the UI thread.
         m_Context = getActivity();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return cls_inflateAndSetupView(inflater, container, savedInstanceState, R.layout.view_challenge_inside_content_older);
   }

   /**
    * attachToRoot is false because the fragment's container adds the returned view itself.
    */
   private View cls_inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResourceId) {
      View layout = inflater.inflate(layoutResourceId, container, false);
      cls_findView(layout);
      return layout;
   }

   /**
    * Binds every view, then fills them from m_Challeng_outStruct and m_int_class. It therefore
    * needs cls_intoClass to have been called first.
    */
   private void cls_findView(View p_View) {
      m_Button_iWillchallange = (Button) p_View.findViewById(R.id.button1);
      m_TextView_title = (TextView) p_View.findViewById(R.id.textView1);
      m_TextView_sportType = (TextView) p_View.findViewById(R.id.textView2);
      m_TextView_sportTarget = (TextView) p_View.findViewById(R.id.textView3);
      m_TextView_createName = (TextView) p_View.findViewById(R.id.textView4);
      m_TextView_remainTime = (TextView) p_View.findViewById(R.id.textView5);
      m_ImageView_descriptionOpenClose = (ImageView) p_View.findViewById(R.id.ImageView04);
      m_TextView_description = (TextView) p_View.findViewById(R.id.textView9);
      m_TextView_gift = (TextView) p_View.findViewById(R.id.textView11);
      m_TextView_group = (TextView) p_View.findViewById(R.id.textView13);
      m_TextView_distance = (TextView) p_View.findViewById(R.id.TextView02);
      m_TextView_routeTime = (TextView) p_View.findViewById(R.id.TextView03);
      m_ImageView_Group = (ImageView) p_View.findViewById(R.id.label_group);
      m_LazyLoading_challengeIcon = (LazyLoadingImageView) p_View.findViewById(R.id.LazyLoadingImageView01);
      m_ImageView_map = (ImageView) p_View.findViewById(R.id.ImageView02);
      m_ImageView_sportIcon = (ImageView) p_View.findViewById(R.id.ImageView03);
      m_TextView_AddOrLeaveChallenge = (TextView) p_View.findViewById(R.id.textView6);
      m_LinearLayout_map = (LinearLayout) p_View.findViewById(R.id.LinearLayout02);
      m_LinearLayout_group = (LinearLayout) p_View.findViewById(R.id.group_linear);
      // The tag records the description state: "MINUS" means fully shown, and "ADD" means cut to
      // three lines.
      m_ImageView_descriptionOpenClose.setTag("MINUS");
      m_RelativeLayout_groupName = (RelativeLayout)p_View.findViewById(R.id.groupRelative);
      // The challenge's sport id is mapped to an index and then to a display name through the
      // MySportActivity instance, so that instance must already exist.
      m_TextView_sportType.setText(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType
               .getIdIndex(m_Challeng_outStruct.m_int_sportType)));
      m_TextView_createName.setText("建立者 : " + m_Challeng_outStruct.m_String_createName);
      m_TextView_gift.setText(m_Challeng_outStruct.m_String_prize);
      m_TextView_description.setMovementMethod(LinkMovementMethod.getInstance());
      // Renders the description as HTML, and the movement method set above makes its links
      // clickable.
      m_TextView_description.setText(Html.fromHtml(m_Challeng_outStruct.m_String_description));

      // The text produced here is also checked below, to find out whether the challenge has
      // already ended.
      m_TextView_remainTime.setText(Util.cls_remainTime(m_Challeng_outStruct.m_String_finishTime, true,"\n","剩餘時間"));
      
      if (m_Challeng_outStruct.m_String_challengeIcon != null) m_LazyLoading_challengeIcon.loadFromUrl(m_Challeng_outStruct.m_String_challengeIcon);
      // Only the exact value "Y" shows the group label; any other value hides it.
      if (m_Challeng_outStruct.m_String_isGroup.equals("Y"))m_ImageView_Group.setVisibility(View.VISIBLE);
      else m_ImageView_Group.setVisibility(View.GONE);
      m_ImageView_descriptionOpenClose.setOnClickListener(click);
      m_TextView_AddOrLeaveChallenge.setOnClickListener(click);
      m_Button_iWillchallange.setOnClickListener(click);
      m_RelativeLayout_groupName.setOnClickListener(click);
      // For an ended challenge the join/leave label is hidden with INVISIBLE, so it keeps its
      // place in the layout.
      if(m_TextView_remainTime.getText().toString().equals("活動已結束")){
         m_TextView_AddOrLeaveChallenge.setVisibility(View.INVISIBLE);
      } else {
         // An index 0 value of 0 means not joined, which shows the green join label; any other
         // value shows the grey leave label.
         if (m_int_class[0] == 0) {
            m_TextView_AddOrLeaveChallenge.setText("參加");
            m_TextView_AddOrLeaveChallenge.setBackgroundResource(R.drawable.selector_challenge_content_green_fram);
         } else {
            m_TextView_AddOrLeaveChallenge.setText("離開挑戰");
            m_TextView_AddOrLeaveChallenge.setBackgroundResource(R.drawable.selector_challenge_content_gray_fram);
         }
      }
      
      // The map section only applies to ROUTE challenges. The download helper must exist before
      // cls_setRouteData runs, because that method uses it for the map image.
      if (m_Challeng_outStruct.m_String_challengeTypeId != null && m_Challeng_outStruct.m_String_challengeTypeId.equals("ROUTE")) {
         m_DonwloadImage = new ListView_DonwloadImage();
         // Without route data, the data is requested; the result arrives later in itf_Rout.
         if (m_routeWrapper == null) {
            CLS_RoutAPI i_Cls_RoutAPI = new CLS_RoutAPI(m_Context);
            i_Cls_RoutAPI.cls_setInterface(this);
            i_Cls_RoutAPI.cls_sendRouteData(m_Challeng_outStruct.m_String_routeID);
         } else {
            cls_setRouteData();
         }
         m_LinearLayout_map.setVisibility(View.VISIBLE);
         m_ImageView_map.setOnClickListener(click);
         // The start button is shown only when the join state is exactly 1.
         if (m_int_class[0] == 1) {
            m_Button_iWillchallange.setVisibility(View.VISIBLE);
         }
      }
      m_TextView_title.setText(m_Challeng_outStruct.m_String_challengeName);
      m_TextView_sportTarget.setText(m_Challeng_outStruct.m_String_Target);
      
      // Resolves the icon through the same id, index and name chain that is used for the sport
      // type text.
      m_ImageView_sportIcon.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType
                .getName(MySportActivity.getInstance().mSportType
                         .getIdIndex(m_Challeng_outStruct.m_int_sportType))));
      
      // For REACH_DIS the route id field holds a distance in meters, and the division is done on
      // integers. For example, "5500" gives 5500/1000 = 5, so the target reads 5 km and replaces
      // the text set just above.
      if(m_Challeng_outStruct.m_String_challengeTypeId.equals("REACH_DIS")){
         int i_int_refValue = Integer.parseInt(m_Challeng_outStruct.m_String_routeID);
         m_TextView_sportTarget.setText("最快累積到達" + i_int_refValue/1000 + "公里");
      }
      // For SPLIT_TIME the target text is replaced only when the split-time value is present.
      if(m_Challeng_outStruct.m_String_challengeTypeId.equals("SPLIT_TIME") && m_Challeng_outStruct.m_String_challengeTypeIsSplteTimeUse != null){
         m_TextView_sportTarget.setText("完成" + m_Challeng_outStruct.m_String_challengeTypeIsSplteTimeUse);
      }
      
      showAttendGroup();
   }
   
   /**
    * Sets the SPLIT_TIME target text again from the struct, for use after the struct has been
    * updated.
    */
   public void cls_setChallengeName(){
      if(m_Challeng_outStruct.m_String_challengeTypeId.equals("SPLIT_TIME")){
         m_TextView_sportTarget.setText("完成" + m_Challeng_outStruct.m_String_challengeTypeIsSplteTimeUse);
      }
   }
   /**
    * 按鍵行為
    * */
   private View.OnClickListener click = new View.OnClickListener() {

          @Override
          public void onClick(View v) {
             // Dispatches on the clicked view's id. Each branch below matches one of the views
             // that was given this listener.
             int i_int_Id = v.getId();
             if (i_int_Id == m_TextView_AddOrLeaveChallenge.getId()) {
                // A visitor who is not logged in only gets the visitor prompt; nothing else
                // happens.
                if(!MySportActivity.m_bLoginStatus){
                   Util.visitorDlgSportsBank(m_Context,false); return;
                } 
                if (m_int_class[0] == 0) {
                   // An empty challenge code lets the user join at once; any other value must be
                   // typed in first.
                   if(m_Challeng_outStruct.m_String_challengePe.equals("")){
                      if(m_Challeng_outStruct.m_String_isGroup.equals("Y")){
                         // The static mode is shared with Challenge_GroupChoose and is read later
                         // by itf_ChallengeJoinOk. Mode 1 means choosing a group while joining, so
                         // the join dialog is shown after the add API succeeds.
                         Challenge_GroupChoose.m_choose_mode = 1;
                         Intent it = new Intent();
                         it.setClass(m_Context, Challenge_GroupChoose.class);
                         it.putExtra("challengeId", m_Challeng_outStruct.m_String_challengeGuid);
                         it.putExtra("challengeGroupId", m_Challeng_outStruct.m_String_groupId);
                         // The add API is not sent here; onActivityResult sends it once a group
                         // comes back.
                         startActivityForResult(it, Challenge_GroupChoose.GROUP_CHOOSE);
                      } else 
                         cls_sendApi();
                   } else {
                      LayoutInflater factory = LayoutInflater.from(m_Context);
                      final View item = factory.inflate(R.layout.dialog_pe, null);
                      new AlertDialog.Builder(m_Context)
                     .setMessage("請輸入挑戰代碼")
                     .setView(item)
                     .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              EditText editText = (EditText)item.findViewById(R.id.editText1);
                              // The typed code must match the stored code exactly. On a mismatch a
                              // toast is shown and the dialog closes, so the user has to tap join
                              // again.
                              if(editText.getText().toString().equals(m_Challeng_outStruct.m_String_challengePe)){
                                 if(m_Challeng_outStruct.m_String_isGroup.equals("Y")){
                                    Challenge_GroupChoose.m_choose_mode = 1;
                                    Intent it = new Intent();
                                    it.setClass(m_Context, Challenge_GroupChoose.class);
                                    it.putExtra("challengeId", m_Challeng_outStruct.m_String_challengeGuid);
                                    it.putExtra("challengeGroupId", m_Challeng_outStruct.m_String_groupId);
                                    startActivityForResult(it, Challenge_GroupChoose.GROUP_CHOOSE);
                                 } else 
                                    cls_sendApi();
                              } else {
                                 Toast.makeText(m_Context, "挑戰代碼輸入錯誤", Toast.LENGTH_LONG).show();
                              }
                          }
                     })
                     .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                             /* User clicked Cancel */
                         }
                     }).show();
                   }
                } else {
                   // A user who has already joined is asked to confirm leaving instead.
                   cls_showQuietDialog();
                }
             } else if (i_int_Id == m_ImageView_descriptionOpenClose.getId()) {
                if (m_ImageView_descriptionOpenClose.getTag().toString().equals("MINUS")) {
                   // Measured only once, while the text is still fully shown. For example, 7 lines
                   // are cached as 7 and the text is cut to 3; expanding then restores 7. With 3
                   // or fewer lines the text stays the same, but the icon still toggles.
                   if (m_int_lineSize == -1) m_int_lineSize = m_TextView_description.getLineCount();
                   if (m_int_lineSize > 3) m_TextView_description.setLines(3);
                   m_ImageView_descriptionOpenClose.setTag("ADD");
                   m_ImageView_descriptionOpenClose.setImageResource(R.drawable.icon_add);
                } else {
                   m_ImageView_descriptionOpenClose.setTag("MINUS");
                   m_TextView_description.setLines(m_int_lineSize);
                   // After the line count changes, the movement method and the HTML text are set
                   // again so the links keep working.
                   m_TextView_description.setMovementMethod(LinkMovementMethod.getInstance());
                   m_TextView_description.setText(Html.fromHtml(m_Challeng_outStruct.m_String_description));
                   m_ImageView_descriptionOpenClose.setImageResource(R.drawable.icon_minus);
                }
             } else if (i_int_Id == m_ImageView_map.getId()) {
                // The map and start actions both need route data, which comes from cls_setPacket
                // or from itf_Rout.
                if (m_routeWrapper == null) {
                   Toast.makeText(m_Context, "目前無地圖資訊, 請確認網路是否開啟及地圖是否顯示正常,並重新操作!", Toast.LENGTH_SHORT).show();
                   return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), SportWorkoutMapActivity.class);
                // Opens the map screen in mode 4 for the route with this route id.
                intent.putExtra("selMode", 4);
                intent.putExtra("type", "ROUTE");
                intent.putExtra("workoutGuid", m_routeWrapper.routeId);
                startActivityForResult(intent, 0);
             } else if (i_int_Id == m_Button_iWillchallange.getId()) {
                if (m_routeWrapper == null) {
                   Toast.makeText(m_Context, "目前無地圖資訊, 請確認網路是否開啟及地圖是否顯示正常,並重新操作!", Toast.LENGTH_SHORT).show();
                   return;
                };
                // 檢查是否正在運動
                if (MySportActivity.getInstance().m_nSportStatus != 0) {
                   Toast.makeText(m_Context, getString(R.string.sporting_no_change), Toast.LENGTH_SHORT).show();
                   return;
                }
                SharedPreferences settings = m_Context.getSharedPreferences("Target_PREF", Context.MODE_PRIVATE);
                // use distance
                if (m_routeWrapper.bestRecordTime == 0) {
                   settings.edit().putString("Target Item Title", "Target Best Distance").commit();
                   // use time
                } else {
                   settings.edit().putString("Target Item Title", "Target Best Time").commit();
                }

                // 距離換算為公里
                settings.edit().putFloat("Target Best Distance", m_routeWrapper.distance / 1000.0F).commit();
                settings.edit().putInt("Target Best Time", m_routeWrapper.bestRecordTime).commit();
                settings.edit().putString("Target Route id", m_routeWrapper.routeId).commit();
                
                if (MySportActivity.getInstance() != null)
                settings.edit().putInt("Target Best Sport", MySportActivity.getInstance().mSportType.getIdIndex(m_Challeng_outStruct.m_int_sportType)).commit();
               
                SharedPreferences setting = m_Context.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE);
                // Closes the route record screen if it is open, before the main activity is
                // switched to this challenge's route.
                if (RouteRecordActivity.getInstance() != null)
                   RouteRecordActivity.getInstance().finishIntent();
                   if (MySportActivity.getInstance() != null) {
                      setting.edit().putString("sport mode", getString(R.string.sport_mode_4)).commit();
                      MySportActivity.getInstance().steChallengeRoute(m_routeWrapper.routeId);
                   }
                // Once the target preferences and the route are set, the hosting challenge screen
                // is closed.
                mchallengeFragmentInsideAcitivity.cls_finish();
             } else if (R.id.groupRelative == m_RelativeLayout_groupName.getId()) {
                // Mode 2 means changing the group of a challenge the user has already joined;
                // itf_ChallengeJoinOk then skips the join dialog.
                Challenge_GroupChoose.m_choose_mode = 2;
                Intent it = new Intent();
                it.setClass(m_Context, Challenge_GroupChoose.class);
                it.putExtra("challengeId", m_Challeng_outStruct.m_String_challengeGuid);
                it.putExtra("challengeGroupId", m_Challeng_outStruct.m_String_groupId);
                startActivityForResult(it, Challenge_GroupChoose.GROUP_CHOOSE);
             }
          }
       };
   private DialogInterface.OnCancelListener event_cancel = new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
         // Only the join dialog counts, and only when it reports a successful join: that case
         // marks the user as joined and switches the label to leave.
         if (dialog instanceof Challenge_DailogJoin) {
            Challenge_DailogJoin i_DailogJoin = (Challenge_DailogJoin) dialog;
            if (i_DailogJoin.cls_getJoin()) {
               m_int_class[0] = 1;
               m_TextView_AddOrLeaveChallenge.setText("離開挑戰");
               m_TextView_AddOrLeaveChallenge.setBackgroundResource(R.drawable.selector_challenge_content_gray_fram);
               // A visible map section means this is a ROUTE challenge, so the start button is
               // shown as well.
               if(m_LinearLayout_map.getVisibility() == View.VISIBLE){
                  m_Button_iWillchallange.setVisibility(View.VISIBLE);
               }
               // Keeps the list at a single element, replacing the first entry or adding it if the
               // list is empty.
               if (m_ArrayList_joinOrQuiet.size() > 0) m_ArrayList_joinOrQuiet.set(0, 1);
               else
                 m_ArrayList_joinOrQuiet.add(1);
            }
         }
      }

   };

   private void cls_showQuietDialog() {
      // The answer comes back through ITF_CustomDialog, which acts only when sw is 0.
      Util.cls_customDialog(getActivity(), "是否要離開挑戰?", "是", "-1", "否", this);
   }

   protected void cls_setRouteData() {
      // The distance is shown in kilometers with two decimals; for example, 12345 m is shown as
      // "12.35".
      m_TextView_distance.setText(String.format("%.2f", m_routeWrapper.distance / 1000.0F));
      String strTime = "00:00:00";
      // Seconds are split into hours, minutes and seconds; for example, 3725 gives 1, 2 and 5. A
      // time of 0 keeps the zero text.
      if (m_routeWrapper.bestRecordTime > 0) {
         strTime = String.format(getResources().getString(R.string.tv_workout_format_time_2), (m_routeWrapper.bestRecordTime / 3600),
                  (m_routeWrapper.bestRecordTime / 60) % 60, m_routeWrapper.bestRecordTime % 60);
      }
      m_TextView_routeTime.setText(strTime);
      // The map thumbnail is downloaded only when the route has an icon, using the helper created
      // in cls_findView.
      if (m_routeWrapper.icon != null) {
         m_DonwloadImage.cls_setImage(m_ImageView_map);
         m_DonwloadImage.cls_setImageView(0, m_routeWrapper.icon, null, m_Context, m_ImageView_map.getId());
      }
   }

   @Override
   public void ITF_CustomDialog(int sw, Object... objects) {
      // On sw 0, the delete API is created on first use and sent the challenge guid and the join
      // state list. Its success leads to itf_ParticipantCancal.
      if (sw == 0) {
         if (m_Challenge_ParticipantsDelete_api == null)
            m_Challenge_ParticipantsDelete_api = new Challenge_ParticipantsDelete_api(m_Context, this);
         m_Challenge_ParticipantsDelete_api.cls_sendChallengeData(m_Challeng_outStruct.m_String_challengeGuid, m_ArrayList_joinOrQuiet);
      }
   }

   @Override
   public void itf_Rout(int p_int_type, Object p_Object) {
      /**
       * p_Object 表示回傳的自訂資料結構
       * */
      if (p_int_type == 0) {
         // Only a route result with type 0 is used. The creator name is copied into memberId, and
         // the UI update is posted to the view's queue so that it runs on the UI thread.
         if (p_Object instanceof RouteWrapper) {
            m_routeWrapper = (RouteWrapper) p_Object;
            m_routeWrapper.memberId = m_Challeng_outStruct.m_String_createName;
            m_TextView_distance.post(new Runnable() {
               @Override
               public void run() {
                  cls_setRouteData();
               }
            });
         }
      }
   }

   /**
    * The add API is sent on a new thread. A successful call comes back through
    * itf_ChallengeJoinOk.
    */
   private void cls_sendApi() {
      if (m_CAdd_api == null) m_CAdd_api = new Challenge_ParticipantsAdd_api(m_Context, this);
      new Thread() {
         public void run() {
            // 傳送Add api
            m_CAdd_api.cls_sendChallengeData(m_Challeng_outStruct.m_String_challengeGuid,m_Challeng_outStruct.m_String_groupId);
         }
      }.start();
   }

   @Override
   public void itf_ParticipantCancal() {
      // The join state is reset at once, while the label, button and group changes are posted to
      // the UI thread.
      m_int_class[0] = 0;
      m_TextView_AddOrLeaveChallenge.post(new Runnable() {
         @Override
         public void run() {
            m_TextView_AddOrLeaveChallenge.setText("參加挑戰");
            m_TextView_AddOrLeaveChallenge.setBackgroundResource(R.drawable.selector_challenge_content_green_fram);
            m_Button_iWillchallange.setVisibility(View.GONE);
            
            m_Challeng_outStruct.m_String_groupName = "";
            m_Challeng_outStruct.m_String_groupId = "";
            ((ChallengeFragmentInsideAcitivity)getActivity()).cls_setReSort(true);
            showAttendGroup();
         }
      });
      // 參加取消
   }

   @Override
   public void itf_ChallengeJoinOk() {
      // 參加API success -> 才顯示Dialog
      ((Activity) m_Context).runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // After a group change (mode 2) no join dialog is shown; in every other case it is,
            // and its cancel marks the join.
            if(Challenge_GroupChoose.m_choose_mode != 2){
               Challenge_DailogJoin i_CJoin = new Challenge_DailogJoin(m_Context);
               i_CJoin.cls_setStruc(m_Challeng_outStruct);
               i_CJoin.show();
               i_CJoin.setOnCancelListener(event_cancel);
               i_CJoin.cls_setJoinChallenge();
            }
            // For group challenges the group row is refreshed with the group name stored by
            // onActivityResult.
            if (m_Challeng_outStruct.m_String_isGroup.equals("Y"))
            showAttendGroup();
         }
      });
   }
   
   private void showAttendGroup(){
      m_TextView_group.setText(m_Challeng_outStruct.m_String_groupName);
      // An empty group name hides the whole group row.
      if(m_TextView_group.getText().equals("")){
         m_LinearLayout_group.setVisibility(View.GONE);
      } else {
         m_LinearLayout_group.setVisibility(View.VISIBLE);
      }
   }
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The result code, not the request code, is checked against GROUP_CHOOSE.
      if(resultCode == Challenge_GroupChoose.GROUP_CHOOSE){
         String id = data.getStringExtra("challengeGroupId");
         // Sorting again is requested only when the chosen group differs from the stored one.
         if(!m_Challeng_outStruct.m_String_groupId.equals(id)){
            ((ChallengeFragmentInsideAcitivity)getActivity()).cls_setReSort(true);
         } else {
            ((ChallengeFragmentInsideAcitivity)getActivity()).cls_setReSort(false);
         }
         
         m_Challeng_outStruct.m_String_groupId = id;
         m_Challeng_outStruct.m_String_groupName = data.getStringExtra("challengeGroupName");
         // Sends the add API with the chosen group, for both a new join and a group change.
         cls_sendApi();
      }
   }
}
