/*
 * Shows a week's forecast, one row per WeatherForecastResponse, with the day name, a weather icon,
 * and low and high temperatures. onBindViewHolder reads low and high as Fahrenheit strings and
 * converts them to Celsius. It picks the icon by matching the entry's text against a fixed set of
 * condition names.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.WeatherForecastResponse;
import com.lorrefen.piknik.utils.Weather_list_item;

import java.util.ArrayList;
import java.util.List;

public class Weather_Week_Adapter  extends RecyclerView.Adapter<Weather_Week_Adapter.MyViewHolder>{
    public List<WeatherForecastResponse> weatherForecastResponseList;
    ArrayList<Weather_list_item> data;
     Context context;

    public Weather_Week_Adapter(List<WeatherForecastResponse> weatherForecastResponseList, Context context) {
        this.weatherForecastResponseList = weatherForecastResponseList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflated against parent with attachToRoot false, so the row takes the parent's layout
        // params and RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_weather_week_recycleview, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // low and high must be numeric strings, or Double.parseDouble throws NumberFormatException
        // and the bind fails.
        Double temp_int_low = Double.parseDouble(weatherForecastResponseList.get(position).low);
        Double temp_int_high = Double.parseDouble(weatherForecastResponseList.get(position).high);
        // The Celsius value is shown in whole degrees, as in the upper panel.
        String temp_low = String.valueOf(((Double) ((temp_int_low- 32)*5/9)).intValue());
        String temp_high = String.valueOf(((Double) ((temp_int_high- 32)*5/9)).intValue());
        holder.day.setText(weatherForecastResponseList.get(position).day);
        // Matching ignores case and stops at the first hit. clear-night and partly-cloudy-night
        // share one icon, and any unlisted text falls through to the sunny drawable. A null text
        // throws NullPointerException.
        if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("clear-day")) {
            holder.imgicon.setImageResource(R.drawable.ic_sunny_clearsky);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("clear-night")) {
            holder.imgicon.setImageResource(R.drawable.ic_partly_cloudy_night);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("partly-cloudy-day")) {
            holder.imgicon.setImageResource(R.drawable.ic_partly_cloudy);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("partly-cloudy-night")) {
            holder.imgicon.setImageResource(R.drawable.ic_partly_cloudy_night);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("cloudy")) {
            holder.imgicon.setImageResource(R.drawable.ic_cloudy);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("rain")) {
            holder.imgicon.setImageResource(R.drawable.ic_rain);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("sleet")) {
            holder.imgicon.setImageResource(R.drawable.ic_sleet_1);

        }else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("snow")) {
            holder.imgicon.setImageResource(R.drawable.ic_snowfall);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("wind")) {
            holder.imgicon.setImageResource(R.drawable.ic_wind);

        } else if (weatherForecastResponseList.get(position).text.equalsIgnoreCase("fog")) {
            holder.imgicon.setImageResource(R.drawable.ic_fog);

        }else{
            holder.imgicon.setImageResource(R.drawable.sunny);

        }
        holder.temp_low.setText(temp_low);
        holder.temp_high.setText(temp_high);
    }



    @Override
    public int getItemCount() {
        // The row count follows the list, which must be non-null.
        return weatherForecastResponseList.size();
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder{

        TextView day,temp_low,temp_high;
        ImageView imgicon;

        /**
         * Views are looked up once per holder, and onBindViewHolder only writes into them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            day=(TextView)itemView.findViewById(R.id.day);
            temp_low=(TextView)itemView.findViewById(R.id.temp_low);
            temp_high=(TextView)itemView.findViewById(R.id.temp_high);
            imgicon   = (ImageView) itemView.findViewById(R.id.img_icon);

        }
    }
}
