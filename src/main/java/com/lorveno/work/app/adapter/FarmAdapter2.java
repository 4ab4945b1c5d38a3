/*
 * Shows task entries from a GaoResponse as RecyclerView rows, each with an icon, a name, tips,
 * reward tips and an action button styled by the entry's btn_status. getItemCount reports the list
 * size, or 0 when the response, its data or its list is null, and onBindViewHolder repeats those
 * null checks along with a bounds check. Tapping an active button opens FarmWeb with the entry's
 * action_url and mission_id, then stores the tapped position in SPUtil under "gao_mission". The
 * response is only supplied through the constructor.
 */
package com.lorveno.work.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.models.rest.GaoResponse;
import com.talrarel.earnmoney.utils.GlideUtils;
import com.talrarel.earnmoney.utils.SPUtil;

public class FarmAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    int[] menuDrawbables = {R.drawable.farm_jiang, R.drawable.farm_fu, R.drawable.farm_mi};
    String[] menuString = {"全民领大奖", "福气带回家", "一份神秘礼包待领取"};
    private final LayoutInflater inflater;

    private GaoResponse gaoResponse;
    public FarmAdapter2(Context context, GaoResponse gaoResponse) {
        this.context=context;
        this.gaoResponse = gaoResponse;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView; attaching
        // it here as well would add the view twice.
        View view = inflater.inflate(R.layout.adapter_farm_dialog2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (gaoResponse == null) return;
            if (gaoResponse.data!=null) {
                // Bounds check against the current list: with three entries, position 3 binds
                // nothing and leaves the row as it was.
                if (gaoResponse.data.dataBeanList!=null&&gaoResponse.data.dataBeanList.size() > position) {

                    GaoResponse.GaoeBean item = gaoResponse.data.dataBeanList.get(position);

                    myViewHolder.textView4.setText(item.reward_tips);
                    myViewHolder.textView1.setText(item.name);

                    myViewHolder.textView2.setText(item.tips);
                    ImageView img = myViewHolder.imageView1;

                    // GlideUtils loads the icon URL or path into the row image, using its file
                    // cache.
                    GlideUtils.setImageWithFileCache(context, item.icon, img);
                    int btn_status = gaoResponse.data.dataBeanList.get(position).btn_status;

                    // Status 1 makes the button tappable and status 2 disables it and shows the
                    // farm_mingri1 background. Any other value changes nothing, so a reused holder
                    // keeps the text, background and listener from its previous binding.
                    switch (btn_status) {
                        case 1:
                            myViewHolder.textView3.setText("去完成");
                            myViewHolder.textView3.setBackgroundResource(R.drawable.wancheng);
                            myViewHolder.textView3.setClickable(true);
                            myViewHolder.textView3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The whole chain is checked again when the tap happens, and a
                                    // null action_url makes the tap do nothing. The position used
                                    // is the one captured at bind time.
                                    if (null != gaoResponse&&gaoResponse.data!=null&&gaoResponse.data.dataBeanList != null && gaoResponse.data.dataBeanList.get(position) != null && gaoResponse.data.dataBeanList.get(position).action_url != null) {
                                        FarmWeb.Companion.start(context, gaoResponse.data.dataBeanList.get(position).action_url, gaoResponse.data.dataBeanList.get(position).mission_id);

                                        // The position is stored only after FarmWeb.start has been
                                        // called.
                                        SPUtil.putInt("gao_mission", position);
                                    }


                                }
                            });
                            break;
                        case 2:
                            myViewHolder.textView3.setText("");
                            myViewHolder.textView3.setBackgroundResource(R.drawable.farm_mingri1);
                            myViewHolder.textView3.setClickable(false);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return gaoResponse!=null&&gaoResponse.data!=null&&gaoResponse.data.dataBeanList!=null?gaoResponse.data.dataBeanList.size():0;
    }

    /**
     * Looks up the five row views once when the holder is created, so binding never calls
     * findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView1;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private TextView textView4;


        public MyViewHolder(View itemView) {
            super(itemView);

            imageView1 = itemView.findViewById(R.id.iv_one);
            textView1 = itemView.findViewById(R.id.tv_one);
            textView2 = itemView.findViewById(R.id.tv_two);
            textView3 = itemView.findViewById(R.id.tv_three);
            textView4 = itemView.findViewById(R.id.tv_four);

        }
    }
}
