/*
 * Displays chat rows for a list of MsgEntity items. Each row layout holds both a received bubble
 * and a sent bubble, and each bind shows one and hides the other based on the message type. On
 * every bind it reads the logged-in user's JSON from the "loginuser" preferences and parses it
 * with Gson, so sent rows can show that user's head image. The adapter keeps the caller's list
 * object, so the owning activity appends to that list and then notifies insertions.
 */
package com.example.administrator.presentor.FragmentHome.First.GreetWords;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.MsgEntity;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.CircleImageView;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

import java.util.List;

public class GreetAdapter extends RecyclerView.Adapter<GreetAdapter.ViewHolder>{
    private List<MsgEntity> mMsg;
    private Context mContext;
    private Users user;

    public GreetAdapter(Context context, List<MsgEntity> msg) {
        mMsg = msg;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.message_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reset before parsing so a failed read or parse leaves null instead of the value from an
        // earlier bind. The null check before the head image depends on this.
        user = null;

        //SharedPreferences取出登录用户数据

        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences("loginuser",
                    Context.MODE_PRIVATE);
            String strJson = mSharedPreferences.getString("user", null);
            Gson gson = new Gson();
            user = gson.fromJson(strJson, Users.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MsgEntity msg = mMsg.get(position);

        // Type 2 is a reply shown on the receive side, and type 1 is the user's own text shown on
        // the send side with the avatar. Each branch hides the other layout because row views are
        // reused across positions.
        if (msg.getType() == 2) {
            holder.send_layout.setVisibility(View.GONE);
            holder.rev_layout.setVisibility(View.VISIBLE);
            holder.rev_tv.setText(msg.getContent());
        } else if (msg.getType() == 1) {
            holder.rev_layout.setVisibility(View.GONE);
            holder.send_layout.setVisibility(View.VISIBLE);
            // The avatar is set only when a stored user with a head image string exists.
            // HelperUtil.stringToBitmap turns that string into the bitmap.
            if (user != null && user.getHeadimage() != null){
                holder.circleImageView
                        .setImageBitmap(HelperUtil.stringToBitmap(user.getHeadimage()));
            }
            holder.send_tv.setText(msg.getContent());
        }
    }

    @Override
    public int getItemCount() {

        return mMsg.size();
    }

    /**
     * Caches the row's views once per inflated row; circleImageView is the rightimage view that
     * type 1 rows fill with the avatar.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rev_layout;
        RelativeLayout send_layout;
        TextView rev_tv, send_tv;
        CircleImageView circleImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            rev_layout = itemView.findViewById(R.id.rev_layout);
            send_layout = itemView.findViewById(R.id.send_layout);
            rev_tv = itemView.findViewById(R.id.rev_tv);
            send_tv = itemView.findViewById(R.id.send_tv);
            circleImageView = itemView.findViewById(R.id.rightimage);
        }
    }
}
