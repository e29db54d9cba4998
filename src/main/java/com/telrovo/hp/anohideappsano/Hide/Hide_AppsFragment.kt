/*
 * Lists launchable installed apps and lets the user toggle each one's lock by tapping it, storing
 * locked package names through DBManager. onCreateView wires the ListView to an Apps_Adapter over
 * the shared res list, starts MyAsynkTask to fill that list off the UI thread, and opens its own
 * DBManager; onDestroyView closes both this connection and the adapter's. Each tap checks
 * permissions, flips the row's stored state, then starts HideAppsService while any package is
 * stored or sends it a stop action once none are.
 */
package com.telrovo.hp.anohideappsano.Hide

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.MainActivity
import com.telrovo.hp.anohideappsano.Pop_up_fragment
import com.telrovo.hp.anohideappsano.R
import com.telrovo.hp.anohideappsano.Services.HideAppsService

class Hide_AppsFragment : Fragment() {

    lateinit var list_v: ListView
    var loading: LinearLayout? = null
    var res: ArrayList<Hide_App_Item>? = null
    var list_adapter: Apps_Adapter? = null
    var size = 0
    var granted = false
    private lateinit var back_btn_apps: ImageView
    private var expanded = false
    private var dbManager: DBManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.hide__apps, container, false)
        list_v = view.findViewById(R.id.list_item)
        loading = view.findViewById(R.id.loading)
        back_btn_apps = view.findViewById(R.id.back_btn_apps)
        res = ArrayList()
        // The loading layout stays visible while res is empty, until onPostExecute adds the found
        // apps.
        list_v.emptyView = loading
        list_adapter = Apps_Adapter(context, res)
        list_v.adapter = list_adapter
        val pref: SharedPreferences = requireActivity().getSharedPreferences("array", Context.MODE_PRIVATE)
        size = pref.getInt("Status_size", 0)

        // The task touches only res and the adapter; dbManager is opened below, before
        // onCreateView returns and so before any tap can reach the click listener.
        MyAsynkTask().execute()
        list_v.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>,
                view: View,
                position: Int,
                l: Long
            ) {
                // Locking an app needs usage access and, from Android 10, overlay permission
                var per_gr = true
                // Both checks run on every tap, so with neither granted two pop-ups are shown and
                // the tap changes nothing.
                if (!usageGranted()) {
                    per_gr = false
                    usageAccessSettingsPage()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!Settings.canDrawOverlays(context)) {
                        per_gr = false
                        displayOverApps()
                    }
                }
                if (per_gr) {
                    // res and the adapter hold the same list, so position indexes the row that was
                    // tapped.
                    val pakagename = res!![position].pakagename!!
                    // Updates the tapped row's icon directly instead of rebinding the whole list.
                    val img_lock = view.findViewById<ImageView>(R.id.img_lock)
                    if (dbManager!!.exists(pakagename)) {
                        deleteArray(pakagename, img_lock)
                    } else {
                        saveArray(pakagename, img_lock)
                    }
                    // Counted after the toggle: with one or more stored packages the service is
                    // started unless it is already running; with zero it is sent the stop action.
                    if (dbManager!!.getCount() > 0) {
                        if (!HideAppsService.serviceRuning) {
                            val intent = Intent(requireActivity(), HideAppsService::class.java)
                            intent.setAction("ACTION_START_FOREGROUND_SERVICE")
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                requireActivity().startForegroundService(intent)
                            } else {
                                requireActivity().startService(intent)
                            }
                        }
                    } else {
                        val intent = Intent(requireActivity(), HideAppsService::class.java)
                        intent.setAction("ACTION_STOP_FOREGROUND_SERVICE")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            requireActivity().startForegroundService(intent)
                        } else {
                            requireActivity().startService(intent)
                        }
                    }
                }
            }
        }
        back_btn_apps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requireActivity().onBackPressed()
            }
        })
        dbManager =
            DBManager(requireActivity().applicationContext)
        dbManager!!.open()
        return view
    }

    override fun onResume() {
        super.onResume()
        expanded = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter opened its own connection in its init block, so both connections are closed
        // here.
        dbManager!!.close()
        list_adapter!!.dbManager.close()
    }

    fun saveArray(pakageName: String?, imageView: ImageView) {
        // Worked example: with three packages already stored the count is 3 > 2, so the rewarded
        // video is requested before the fourth insert; the first three inserts skip it.
        if (dbManager!!.getCount() > 2) {
            MainActivity.showRewardedVideo()
        }
        dbManager!!.insert(pakageName)
        imageView.setImageResource(R.drawable.ic_locked)
    }

    fun deleteArray(pakageName: String?, imageView: ImageView) {
        dbManager!!.delete(pakageName!!)
        imageView.setImageResource(R.drawable.ic_unlocked)
    }

    override fun onPause() {
        super.onPause()
        expanded = false
    }

    /**
     * When the app-op is in its default mode the answer falls back to the PACKAGE_USAGE_STATS
     * permission check; otherwise only MODE_ALLOWED counts as granted. The result is also stored
     * in granted.
     */
    fun usageGranted(): Boolean {
        val appOpsManager =
            activity?.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
            requireActivity().packageName
        )
        granted = if (mode == AppOpsManager.MODE_DEFAULT) requireActivity().checkCallingOrSelfPermission(
            Manifest.permission.PACKAGE_USAGE_STATS
        ) == PackageManager.PERMISSION_GRANTED else mode == AppOpsManager.MODE_ALLOWED
        return granted
    }

    /**
     * The two pop-up helpers differ only in the "usage" flag passed to Pop_up_fragment: true here,
     * false for the overlay prompt.
     */
    fun usageAccessSettingsPage() {
        val manager = fragmentManager
        val bd = Bundle()
        val frag = Pop_up_fragment()
        bd.putBoolean("usage", true)
        frag.arguments = bd
        frag.show(manager!!, null)
    }

    fun displayOverApps() {
        val manager = fragmentManager
        val bd = Bundle()
        val frag = Pop_up_fragment()
        bd.putBoolean("usage", false)
        frag.arguments = bd
        frag.show(manager!!, null)
    }

    /**
     * Builds the app list in its private found list on a background thread and hands it to res
     * only in onPostExecute on the UI thread, so the list the adapter reads is changed only on the
     * UI thread.
     */
    internal inner class MyAsynkTask : AsyncTask<Void?, Void?, Void?>() {
        private val found = ArrayList<Hide_App_Item>()
        override fun onPreExecute() {
            super.onPreExecute()
            // Clears any previous rows so the loading view shows while the scan runs.
            res!!.clear()
            list_adapter!!.notifyDataSetChanged()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // If anything in the scan throws, for example requireActivity() after the fragment
            // detaches, the loop ends; apps already in found are still added in onPostExecute.
            try {
                val pm: PackageManager = requireActivity().packageManager
                val apps: List<ApplicationInfo> = pm.getInstalledApplications(PackageManager.GET_META_DATA)
                for (packageInfo in apps) {
                    val name = packageInfo.loadLabel(requireActivity().packageManager).toString()
                    val pakagename = packageInfo.packageName
                    val drawable = packageInfo.loadIcon(requireActivity().packageManager)
                    val model = Hide_App_Item()
                    model.appName = name
                    model.pakagename = pakagename
                    model.appImg = drawable
                    // Skips this app itself and any package without a launch intent, so only apps
                    // the user can open are listed.
                    if (requireActivity().packageName != pakagename) {
                        if (pm.getLaunchIntentForPackage(pakagename) == null) continue
                        found.add(model)
                    }
                }
                // Compares only the first character's code: "Maps" ('M', 77) sorts before "camera"
                // ('c', 99), since uppercase letters have lower codes; ties keep their prior
                // order.
                found.sortWith { o1, o2 -> o1.appName!![0] - o2.appName!![0] }
            } catch (ignored: Exception) {
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            res!!.addAll(found)
            list_adapter!!.notifyDataSetChanged()
        }
    }
}
