// The README's start (mvn -q -Pstart test -Dscript=FILE). Under Robolectric the application from the
// manifest is created and MainActivity launched as Android launches it, following the activities it
// starts; each screen is printed as it shows. Then the JavaScript side is played from the script, one
// JSON object a line:
//   {"call": "Module.method", "args": [...]}   a native module method, called as the bridge calls it
//                                              (callback and promise arguments are added by the runner)
//   {"view": "Name", "props": {...}, "children": [views], "commands": [{"name": "zoom", "args": [...]}]}
//   {"wait": ms}                               runs the main looper for that long
//   {"gps": {"latitude": .., "longitude": ..}} the device's GPS provider gets that fix
//   {"push": {"key": "value", ...}}            a Firebase message with that data reaches the messaging service
//   {"tap": TAG, "x": .., "y": ..}             a tap (down, up) at that point of the view with that tag
//   {"car": "start" | "back" | "press" (+ "index" of a row in the top list) | "search" (+ "text") | "end"
//         | "surface" | "intent" (+ "data") | "stop-navigation" | "auto-drive" | "dark-mode" (+ "on")}
//                                              a car session on TestCarContext (the car host's stand-in), the
//                                              driver's acts on it, and the car host's calls
// With -Dlink=URI, MainActivity is launched for that link (ACTION_VIEW) instead of the launcher intent.
// Promise results, callback calls and emitted events (device and view events) print as JSON lines, and so does
// each text the device speaks; while a car is connected: the top car screen when it changed, each new trip,
// navigation start/end, alerts, toasts and the apps the car is asked to start.
// In this package because the bridge's own JavaModuleWrapper, used to call methods, is package-private.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.car.app.AppManager
import androidx.car.app.HandshakeInfo
import androidx.car.app.HostDispatcher
import androidx.car.app.OnDoneCallback
import androidx.car.app.ScreenManager
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.car.app.model.Alert
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.navigation.TestNavigationManager
import androidx.car.app.versioning.CarAppApiLevels
import androidx.lifecycle.Lifecycle
import com.cybevex.AndroidAutoService
import com.google.firebase.messaging.RemoteMessage
import com.facebook.react.NativeModuleRegistryBuilder
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ViewManagerOnDemandReactPackage
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.bridge.queue.MessageQueueThreadSpec
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManager
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.features.notifications.ObmeVanFirebaseMessagingService
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Drives the app under Robolectric from a script of JSON steps and prints what it shows as JSON
 * lines. It keeps its own activity stack, a ReactApplicationContext bound to a proxy
 * CatalystInstance, and maps of callback ids, view tags and view managers. The test method must
 * launch the activities first, then bind the context, then build the module registry, because the
 * proxies read `registry` and `stack`. After each step the looper is idled and activity, speech
 * and car changes print, each compared with what was printed last, so only new output appears.
 */
@RunWith(RobolectricTestRunner::class)
@Suppress("UNCHECKED_CAST")
class StartRunner {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * follow() pushes and removes controllers here, and show() and view() read the last one as the
     * screen on top.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>() // last: the resumed one
    /**
     * The last screen JSON printed; show() compares with it so an unchanged screen prints once.
     */
    private var shown = ""
    /**
     * The activity that `shown` describes; show(false) prints only when another activity is on
     * top.
     */
    private var shownActivity: Activity? = null
    /**
     * A context separate from the instance manager's; start() binds it to the proxy catalyst, and
     * a car start installs it as the manager's current context.
     */
    private val context = ReactApplicationContext(app)
    private val instanceManager = (app as ReactApplication).reactNativeHost.reactInstanceManager
    private val packages = instanceManager.packages
    /**
     * Built in start(); the catalyst's hasNativeModule and getNativeModule fail with
     * UninitializedPropertyAccessException if asked before that.
     */
    private lateinit var registry: NativeModuleRegistry
    /**
     * Callback id to (the "Module.method" call, "callback", "resolve" or "reject"); entries are
     * never removed, so ids keep counting up.
     */
    private val callbacks = HashMap<Int, Pair<String, String>>()
    /**
     * Views by React tag, used by tap steps and by UIManager.resolveView.
     */
    private val views = HashMap<Int, View>()
    /**
     * View managers by name, created once and reused by later view steps.
     */
    private val managers = HashMap<String, ViewManager<View, *>>()
    private var car: TestCarContext? = null
    private lateinit var session: SessionController
    private var carShown = ""
    /**
     * How many trips, car app intents and spoken texts are already printed; only entries after
     * these counts print.
     */
    private var trips = 0
    private var navigating = false
    private var surfaceCallback: SurfaceCallback? = null
    private var carApps = 0
    private var speaker: TextToSpeech? = null
    private var spoken = 0

    private fun print(vararg entries: Pair<String, Any?>) = json(mapOf(*entries)).let(::println)

    /**
     * JSONObject escapes "/" as "\/"; the replace prints uris and paths as written.
     */
    private fun json(map: Map<String, Any?>) = JSONObject(map.mapValues { js(it.value) }).toString().replace("\\/", "/")

    /**
     * Turns bridge and Kotlin values into JSONObject values, recursing through maps, lists and
     * arrays; any other type prints as its toString().
     */
    private fun js(v: Any?): Any? = when (v) {
        null, JSONObject.NULL -> JSONObject.NULL
        is String, is Boolean, is Number -> v
        is ReadableMap -> js(v.toHashMap())
        is ReadableArray -> js(v.toArrayList())
        is Map<*, *> -> v.entries.associate { it.key.toString() to js(it.value) }
        is List<*> -> v.map(::js)
        is Array<*> -> v.map(::js)
        else -> v.toString()
    }

    /**
     * A dynamic proxy whose handler sees only non-Object methods; a null answer for a primitive
     * boolean return becomes false, because a proxy returning null there throws
     * NullPointerException.
     */
    private fun <T> proxy(type: Class<T>, vararg also: Class<*>, handler: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type, *also)) { self, m, a ->
            val args = a ?: emptyArray()
            // Object's methods are answered here so proxies stay usable as map keys and print by
            // type name.
            when (m.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args[0]
                "toString" -> type.simpleName
                else -> handler(m.name, args) ?: if (m.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as T

    /** JavaScript modules: every call the app makes on them is an event reaching JavaScript. */
    private fun jsModule(type: Class<*>) = proxy(type) { method, args ->
        when (method) {
            "emit" -> print("event" to args[0], "data" to args.getOrNull(1))
            "receiveEvent" -> print("viewEvent" to args[args.size - 2], "tag" to args[args.size - 3], "data" to args.last())
            else -> print("js" to "${type.simpleName}.$method", "args" to args)
        }
    }

    /**
     * Exceptions on the queue are rethrown, so they surface in the step being run.
     */
    private val mainQueue = MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), QueueThreadExceptionHandler { throw it })
    /**
     * Every queue getter returns the main-thread queue, so JS, native module and UI work all run
     * on the main looper that steps idle; destroy returns null.
     */
    private val queues = proxy(ReactQueueConfiguration::class.java) { method, _ -> mainQueue.takeIf { method != "destroy" } }
    /**
     * Only resolveView answers, from `views`; every other UIManager call returns null or false.
     */
    private val uiManager = proxy(UIManager::class.java, NativeModule::class.java) { method, args -> if (method == "resolveView") views[args[0]] else null }
    /**
     * Stands in for the bridge: modules come from `registry`, JS modules print their calls, and
     * callback invocations print with the call that made them.
     */
    private val catalyst: CatalystInstance = proxy(CatalystInstance::class.java) { method, args ->
        when (method) {
            "getReactQueueConfiguration" -> queues
            "getJSModule" -> jsModule(args[0] as Class<*>)
            "hasNativeModule" -> registry.hasModule(args[0] as Class<NativeModule>)
            "getNativeModule" -> when (val key = args[0]) {
                // UIManagerModule is answered by the proxy, so view lookups reach the views the
                // script created.
                UIManagerModule::class.java -> uiManager
                is String -> registry.getModule(key)
                else -> registry.getModule(key as Class<NativeModule>)
            }
            "invokeCallback" -> callbacks[args[0]]?.let { (call, kind) ->
                val values = js(args[1]) as List<*>
                // args[0] is the callback id and args[1] its values; an unknown id prints nothing.
                // A promise resolve prints the first value, a reject only the code and message of
                // the first value's map.
                when (kind) {
                    "resolve" -> print("call" to call, "resolve" to values.firstOrNull())
                    "reject" -> print("call" to call, "reject" to (values[0] as Map<*, *>).filterKeys { it == "code" || it == "message" })
                    else -> print("call" to call, "callback" to values)
                }
            }
            else -> null
        }
    }

    /** Starts the activities the app asked for and finishes the finished ones, as Android does. The screen on top
     *  is printed when another activity comes on top, and when it changed if [always]. */
    private fun follow(always: Boolean) {
        // Drains every start the app requested since the last call, in order.
        while (true) {
            // Robolectric records started activities instead of running them; each is consumed
            // here once.
            val intent = shadowOf(app).nextStartedActivity ?: break
            // The current top is paused and stopped before another comes on top.
            stack.lastOrNull()?.pause()?.stop()
            // The intent must name a component; an implicit intent fails on `!!`.
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // An activity of the same class already on the stack is reused and moved to the top,
            // receiving the intent through onNewIntent.
            val running = stack.find { type.isInstance(it.get()) }?.also { stack.remove(it) }
            // A new activity goes through setup(), i.e. create, start, resume and visible.
            stack += running?.newIntent(intent)?.restart()?.resume() ?: Robolectric.buildActivity(type, intent).setup()
            show(false)
        }
        // filter() copies the list, so removing controllers inside the loop is fine.
        for (done in stack.filter { it.get().isFinishing }) {
            // Only a finishing top activity needs pausing, and only then is the one below it
            // restarted and resumed.
            val top = done === stack.last()
            if (top) done.pause().stop()
            stack.remove(done.destroy())
            if (top) stack.lastOrNull()?.restart()?.resume()
        }
        // Runs even when nothing started or finished, so step output can show a changed top
        // screen.
        show(always)
    }

    private fun show(always: Boolean) {
        // With no activities there is nothing to print.
        val activity = stack.lastOrNull()?.get() ?: return
        if (!always && activity === shownActivity) return
        val screen = json(mapOf("screen" to activity.javaClass.simpleName, "shows" to shows(activity.window.decorView)))
        // Even for the same activity, a screen prints only when its JSON differs from the last one
        // printed.
        if (screen != shown) println(screen.also { shown = it; shownActivity = activity })
    }

    /**
     * Collects, depth first, what a person would see in a view tree.
     */
    private fun shows(view: View): List<String> = when {
        // A view that is not VISIBLE hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Empty texts are dropped, so an empty TextView adds nothing.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        // E.g. a bar at 30 of 100 shows "progress 30/100".
        view is ProgressBar -> listOf("progress ${view.progress}/${view.max}")
        // A group with no children falls through and shows its class name, as leaf views do.
        view is ViewGroup && view.childCount > 0 -> (0 until view.childCount).flatMap { shows(view.getChildAt(it)) }
        else -> listOf(view.javaClass.simpleName)
    }

    /**
     * Runs the main looper for ms of wall time in small slices, printing screen and speech changes
     * as they happen.
     */
    private fun waitFor(ms: Long) {
        var now = System.currentTimeMillis()
        val end = now + ms
        while (now < end) {
            Thread.sleep(1)
            val then = now
            now = System.currentTimeMillis()
            // The looper advances by exactly the wall time that passed since the last slice, so
            // the idled total matches the time waited; the last slice can go past `end` by its own
            // length.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - then))
            follow(false)
            printSpoken()
        }
    }

    private fun call(call: String, given: List<*>) {
        // The destructuring needs a dot in the name; with more than one dot only the first two
        // parts are used.
        val (moduleName, methodName) = call.split(".")
        val module = registry.getJavaModules(catalyst).find { it.name == moduleName } ?: error("no native module $moduleName")
        // The first public method of that name carrying @ReactMethod; an overload without it is
        // skipped.
        val method = module.module.javaClass.methods.find { it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java) }
            ?: error("no @ReactMethod $call")
        // Script arguments fill the non-callback parameters in order; a missing one is passed as
        // null and extra ones are ignored.
        val values = given.iterator()
        // Ids are callbacks.size + 1, so they run 1, 2, 3 … across all calls; e.g. a first call
        // taking a Promise gets resolve 1 and reject 2.
        fun id(kind: String) = (callbacks.size + 1).also { callbacks[it] = call to kind }
        val args = method.parameterTypes.flatMap {
            when (it) {
                Callback::class.java -> listOf(id("callback"))
                // A Promise takes two array slots, the resolve id and then the reject id.
                Promise::class.java -> listOf(id("resolve"), id("reject"))
                else -> listOf(if (values.hasNext()) values.next() else null)
            }
        }
        // The method index is the first descriptor with that name, so overloads all resolve to the
        // first one.
        module.invoke(module.methodDescriptors.indexOfFirst { it.name == methodName }, Arguments.makeNativeArray(args) as ReadableNativeArray)
    }

    private fun view(spec: Map<String, Any?>, parent: ViewGroup?): View {
        val name = spec["view"] as String
        // On-demand packages are asked for the name; other packages create all their managers and
        // one is found by name; firstNotNullOf throws if no package has it.
        val manager = managers.getOrPut(name) {
            packages.firstNotNullOf {
                if (it is ViewManagerOnDemandReactPackage) it.createViewManager(context, name)
                else it.createViewManagers(context).find { m -> m.name == name }
            } as ViewManager<View, *>
        }
        // JSON numbers arrive as Double; without a "tag" the tag is views.size * 2 + 3, e.g. 3 for
        // the first view and 7 when two views exist.
        val tag = (spec["tag"] as Double?)?.toInt() ?: (views.size * 2 + 3)
        val props = ReactStylesDiffMap(Arguments.makeNativeMap(spec["props"] as Map<String, Any?>? ?: emptyMap()))
        // The themed context wraps the activity currently on top.
        val view = manager.createView(tag, ThemedReactContext(context, stack.last().get(), null, -1), props, null, JSResponderHandler())
        views[tag] = view
        // Only the root of a spec is added to the parent, filling it; children go through the
        // manager's addView with a null parent, in list order.
        parent?.addView(view, ViewGroup.LayoutParams(-1, -1))
        (spec["children"] as List<Map<String, Any?>>?)?.forEachIndexed { i, child ->
            (manager as ViewGroupManager<ViewGroup>).addView(view as ViewGroup, view(child, null), i)
        }
        (spec["commands"] as List<Map<String, Any?>>?)?.forEach {
            // Commands run after the children are attached.
            manager.receiveCommand(view, it["name"] as String, Arguments.makeNativeArray(it["args"] as List<*>? ?: emptyList<Any>()))
        }
        return view
    }

    /**
     * Enables the GPS provider before simulating the fix; a missing latitude or longitude throws
     * on `!!`.
     */
    private fun gps(fix: Map<String, Double>) = shadowOf(app.getSystemService(LocationManager::class.java))
        .apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = fix["latitude"]!!; longitude = fix["longitude"]!!; time = System.currentTimeMillis() })

    /** Starts a car session whose host prints alerts and toasts, or acts on the session's top screen as the driver. */
    private fun car(action: String, step: Map<String, Any?>) {
        // A start creates a new car context and session even if one is running; the other actions
        // need a started session.
        if (action == "start") {
            // The handshake reports the latest car API level.
            val car = TestCarContext.createCarContext(app).apply { updateHandshakeInfo(HandshakeInfo("runner", CarAppApiLevels.getLatest())) }
            // The app's AppManager calls print here instead of reaching a host.
            car.overrideCarService(AppManager::class.java, object : AppManager(car, HostDispatcher(), car.lifecycleOwner.lifecycle) {
                override fun showAlert(alert: Alert) = print("carAlert" to alert.id, "title" to alert.title, "actions" to alert.actions.map { it.title })
                override fun dismissAlert(alertId: Int) = print("carAlertDismissed" to alertId)
                override fun showToast(text: CharSequence, duration: Int) = print("carToast" to text)
                // Kept for the "surface" action, which drives the map surface.
                override fun setSurfaceCallback(callback: SurfaceCallback?) { surfaceCallback = callback }
            })
            // Installs the runner's context as the manager's current one, so the car session finds
            // its module there instead of starting React.
            ReactInstanceManager::class.java.getDeclaredField("mCurrentReactContext").apply { isAccessible = true }.set(instanceManager, context)
            this.car = car
            // Moving to RESUMED creates the session's root screen.
            session = SessionController(AndroidAutoService().onCreateSession(), car, Intent()).moveToState(Lifecycle.State.RESUMED)
            return
        }
        val car = car ?: error("no car session")
        // Read before acting, so "press" and "search" act on the template that was on top when the
        // step began.
        val top = car.getCarService(ScreenManager::class.java).top.onGetTemplate()
        // The host's done callback does nothing.
        val done = object : OnDoneCallback {}
        when (action) {
            "back" -> car.onBackPressedDispatcher.onBackPressed()
            "press" -> ((top as ListTemplate).singleList!!.items[(step["index"] as Double).toInt()] as Row).onClickDelegate!!.sendClick(done)
            "search" -> (top as SearchTemplate).searchCallbackDelegate.sendSearchTextChanged(step["text"] as String, done)
            "end" -> session.moveToState(Lifecycle.State.DESTROYED).also { this.car = null }
            "surface" -> surfaceCallback!!.run {
                // An 800 × 480 surface at 320 dpi, then a visible area below a 60 px top band, a
                // smaller stable area, and one scroll, scale and fling.
                onSurfaceAvailable(SurfaceContainer(Surface(SurfaceTexture(false)), 800, 480, 320))
                onVisibleAreaChanged(Rect(0, 60, 800, 480))
                onStableAreaChanged(Rect(0, 60, 800, 420))
                onScroll(40f, -20f)
                onScale(400f, 240f, 1.5f)
                onFling(300f, 0f)
            }
            "intent" -> session.session.onNewIntent(Intent(androidx.car.app.CarContext.ACTION_NAVIGATE, Uri.parse(step["data"] as String)))
            "stop-navigation" -> navigation(car).navigationManagerCallback!!.onStopNavigation()
            "auto-drive" -> navigation(car).navigationManagerCallback!!.onAutoDriveEnabled()
            "dark-mode" -> Configuration(car.resources.configuration).run {
                // Keeps the car UI type and switches night mode by the step's "on".
                uiMode = Configuration.UI_MODE_TYPE_CAR or if (step["on"] == true) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
                car.resources.updateConfiguration(this, car.resources.displayMetrics)
                // The configuration is updated on the car context first, so the session reads the
                // new dark mode.
                session.session.onCarConfigurationChanged(this)
            }
        }
    }

    /** The texts a list, pane or search template shows (of other templates only the type prints). */
    private fun shows(t: Template): List<Any?> = when (t) {
        is ListTemplate -> listOf(t.title) + (listOfNotNull(t.singleList) + t.sectionedLists.map { it.itemList }).flatMap { it.items }.map { (it as? Row)?.title }
        is PaneTemplate -> listOf(t.title, "loading".takeIf { t.pane.isLoading }) + t.pane.rows.map { it.title }
        is SearchTemplate -> listOf(t.searchHint, t.initialSearchText)
        else -> emptyList()
    }

    /**
     * The cast holds because TestCarContext provides a TestNavigationManager.
     */
    private fun navigation(car: TestCarContext) = car.getCarService(NavigationManager::class.java) as TestNavigationManager

    /**
     * Each push creates a new messaging service and delivers one message; data values are sent as
     * strings.
     */
    private fun push(data: Map<String, Any?>) = Robolectric.buildService(ObmeVanFirebaseMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("runner@fcm.googleapis.com").setData(data.mapValues { it.value.toString() }).build())

    /**
     * Coordinates are in the view's own frame; the up event follows the down 50 ms later at the
     * same point.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun printSpoken() {
        // Nothing prints until the app has created a TextToSpeech.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return
        // A new TextToSpeech instance starts its own spoken list, so the printed count restarts at
        // zero.
        if (tts !== speaker) spoken = 0.also { speaker = tts }
        val texts = shadowOf(tts).spokenTextList
        for (text in texts.drop(spoken)) print("spoken" to text)
        spoken = texts.size
    }

    private fun showCar() {
        val car = car ?: return
        val top = car.getCarService(ScreenManager::class.java).top
        // The top screen's template is rebuilt here only for printing.
        val template = top.onGetTemplate()
        val screen = json(mapOf("carScreen" to top.marker, "template" to template.javaClass.simpleName, "shows" to shows(template).filterNotNull()))
        // Prints when the marker, template type or texts differ from the last car screen printed.
        if (screen != carShown) println(screen.also { carShown = it })
        val navigation = navigation(car)
        // Car app intents print as intent uris.
        for (intent in car.startCarAppIntents.drop(carApps)) print("carStartApp" to intent.toUri(0))
        carApps = car.startCarAppIntents.size
        // Each trip prints its destinations as name and address pairs, and its step cues.
        for (trip in navigation.tripsSent.drop(trips)) print("carTrip" to trip.destinations.map { listOf(it.name, it.address) }, "steps" to trip.steps.map { it.cue })
        trips = navigation.tripsSent.size
        // Navigation counts as running while more starts than ends were reported.
        val started = navigation.navigationStartedCount > navigation.navigationEndedCount
        if (started != navigating) print("carNavigation" to if (started) "started" else "ended").also { navigating = started }
    }

    @Test
    fun start() {
        // The launch intent comes from the manifest's launcher activity; `!!` fails if there is
        // none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A link keeps the launcher's component, so the same activity receives the ACTION_VIEW
        // intent.
        val link = System.getProperty("link")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setComponent(launch.component) }
        app.startActivity((link ?: launch).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Activities launch before the React context is bound, so the first screen prints before
        // any module exists.
        follow(true)
        context.initializeWithInstance(catalyst)
        // Every package of the app's instance manager contributes its modules to the registry the
        // catalyst proxy serves.
        registry = NativeModuleRegistryBuilder(context, instanceManager).apply { packages.forEach(::processPackage) }.build()
        registry.notifyJSInstanceInitialized()
        // The context resumes with the first activity of the stack.
        context.onHostResume(stack.first().get())
        // Blank lines are skipped; each other line is one step object.
        for (line in File(System.getProperty("script")!!).readLines().filter { it.isNotBlank() }) {
            val step = MoshiParser.fromJsonString<Map<String, Any?>>(line, Map::class.java)!!
            // A failing step prints its error and the script goes on.
            try {
                when {
                    "call" in step -> call(step["call"] as String, step["args"] as List<*>? ?: emptyList<Any>())
                    "view" in step -> view(step, stack.last().get().findViewById(android.R.id.content))
                    "wait" in step -> waitFor((step["wait"] as Double).toLong())
                    "gps" in step -> gps(step["gps"] as Map<String, Double>)
                    "car" in step -> car(step["car"] as String, step)
                    "push" in step -> push(step["push"] as Map<String, Any?>)
                    "tap" in step -> tap(views[(step["tap"] as Double).toInt()]!!, (step["x"] as Double).toFloat(), (step["y"] as Double).toFloat())
                }
            } catch (e: Exception) {
                // The cause is printed when there is one, e.g. the module's own exception wrapped
                // by the reflective invoke.
                print("step" to line, "error" to (e.cause ?: e).toString())
            }
            // After each step the looper runs until idle, so posted work completes before changes
            // print.
            shadowOf(Looper.getMainLooper()).idle()
            follow(true)
            printSpoken()
            showCar()
        }
    }
}
