/*
 * Binds a list of string maps, one per coupon, to RecyclerView rows. Each row shows the name,
 * start and end dates converted from timestamps, and an optional description. A button opens the
 * coupon's URL. When a key is missing, that view keeps its inflated content.
 */
package coupons.slon.com.myapplication.adapters

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import coupons.slon.com.myapplication.MainActivity
import coupons.slon.com.myapplication.R
import coupons.slon.com.myapplication.libs.covertTimestampToDate
import coupons.slon.com.myapplication.libs.myLog

/**
 * Takes MainActivity rather than any Context and uses it for colour lookup and for starting the
 * view intent.
 */
class CouponsAdapter(private val mData: ArrayList<HashMap<String, String>>, private val activity: MainActivity) : RecyclerView.Adapter<CouponsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_one_coupon, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mData[position]["name"]?.let {
            holder.title.text = it
        }

        mData[position]["date_start"]?.let {
            holder.start_date.text = covertTimestampToDate(it, null)
        }

        mData[position]["date_end"]?.let {
            holder.end_date.text = covertTimestampToDate(it, null)

            // Current time in seconds, so date_end is compared as seconds. toLong throws
            // NumberFormatException on a non-numeric value.
            val currentTime = System.currentTimeMillis() / 1000

            // Highlight coupons that expire in less than a week
            if (it.toLong() - currentTime < 604800) {
                holder.end_date.setTextColor(ContextCompat.getColor(activity, R.color.red))
                holder.end_date.setTypeface(Typeface.DEFAULT_BOLD)
            }
        }

        // Both empty and absent descriptions set the view to GONE so it takes no space.
        if (mData[position]["description"] != null && mData[position]["description"] != "") {
            holder.description.visibility = View.VISIBLE
            holder.description.text = mData[position]["description"]
        } else {
            holder.description.visibility = View.GONE
        }

        holder.button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Rows without a url do nothing on click.
                mData[position]["url"]?.let {
                    couponClick(it)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    private fun couponClick(url: String) {
        myLog("click $url")

        // ACTION_VIEW lets the system choose an app that handles the parsed URI.
        ContextCompat.startActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)), Bundle())
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title = v.findViewById<TextView>(R.id.title)
        val description = v.findViewById<TextView>(R.id.description)
        val start_date = v.findViewById<TextView>(R.id.start_date)
        val end_date = v.findViewById<TextView>(R.id.end_date)
        val button = v.findViewById<Button>(R.id.button)
    }
}
