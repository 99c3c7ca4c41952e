/*
 * Shows the user's statistics screen and draws one progress row per target from
 * App.targetProgress, in either a horizontal (ScrollHintController) or a vertical
 * (ScrollShadowController) container. onCreate sets the layout, onPostCreate builds the
 * TabPagerSync holder, queues the "my_stats" request and does a first bind, and updateWindowState
 * binds again. bindProgress keeps rows in a fixed order inside the chosen container: completed
 * rows, then at most one current row, then next rows. It reuses views by position and inflates
 * only missing ones. On configuration changes the existing rows move to the other container.
 * inflateAttempts, shared by both creation methods, stops retries after three failed container
 * inflations.
 */
package activities

import app.ui.ResponseHandler
import app.ui.BackgroundTask2
import app.ui.ColorPaletteTask
import app.ui.ProgressHolder
import app.ui.ScrollChangeListener
import app.ui.ScrollHintController
import app.ui.ScrollShadowController
import app.ui.StatsRunnable
import app.ui.TabPagerSync
import app.ui.TabScrollFadeListener
import app.ui.TopBottomLabels
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.App
import app.AppUtils
import com.markupartist.android.widget.ActionBar
import app.resources.BoolIds
import app.resources.Dimens
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.model.OrderStats
import app.ui4.CodeTextHolder
import app.ui4.CountTag
import app.ui4.MainThread
import app.ui4.TextFormat
import kotlin.math.min
import app.sound.DeviceConstants

class MyStatsActivity : BaseActivity2() {

	/**
	 * Set to true in onPostCreate right after viewHolder is assigned.
	 */
	@JvmField
	var statsLoaded: Boolean = false

	/**
	 * Null until onPostCreate succeeds and again after onDestroy; updateWindowState and
	 * onConfigurationChanged do nothing while it is null.
	 */
	@JvmField
	var viewHolder: TabPagerSync? = null
	/**
	 * Failed container creations so far, shared by both kinds: each failure stores attempt + 1,
	 * and every caller stops trying once this reaches 3.
	 */
	var inflateAttempts: Int = 0

	/**
	 * LazyThreadSafetyMode.NONE does no locking, so each palette must only be read from one
	 * thread; ColorPaletteTask with index 0 or 1 is the initializer.
	 */
	val firstPalette = lazy( LazyThreadSafetyMode.NONE, ColorPaletteTask( this, 0 ) )
	val secondPalette = lazy( LazyThreadSafetyMode.NONE, ColorPaletteTask( this, 1 ) )

	override fun onPostCreate(savedInstanceState: Bundle?){
		super.onPostCreate( savedInstanceState )
		// Nothing below runs unless setContentViewSafe managed to set the layout, so viewHolder
		// stays null in that case.
		if ( contentViewSet && !isFinishing ) {
			val resources = resources
			onResumeCheck()

			val title = App.statisticsTitle
			// Falls back to the Statistics string when App.statisticsTitle is null.
			setActivityTitle( resources.getString( StringIds.MyStatisticsFmt, resources.getString( StringIds.CompanyName ), title ?: getString( StringIds.Statistics ) ) )

			// Needs the Horizontal view group from the my_stats layout set in onCreate.
			val v = TabPagerSync( findViewById< ViewGroup >( ResourceIds.Horizontal ), App.txtSize )
			viewHolder = v
			statsLoaded = true
			ResponseHandler( this ).enqueue( 1, "my_stats", "" )
			// BackgroundTask2 runs on the main thread after 500 ms, after this first bind.
			MainThread.runOnMainDelayed( BackgroundTask2( v, 5 ), 500L )
			// Binds with whatever App.targetProgress holds now; later data arrives through
			// updateWindowState, which binds again.
			bindProgress( v )

			val shadowLeft = v.shadowLeft
			val shadowRight = v.shadowRight

			// With scroll-change support the fade listener is registered for both layout and
			// scroll changes, so the shadows update on resize as well as on scroll; without it
			// both shadows are removed.
			if ( DeviceConstants.SCROLL_CHANGE_SUPPORTED ) {
				val tabs = v.tabs
				val listener = TabScrollFadeListener( tabs, shadowLeft, shadowRight )
				tabs.addOnLayoutChangeListener( listener )
				tabs.setOnScrollChangeListener( listener )
			} else {
				shadowLeft.visibility = View.GONE
				shadowRight.visibility = View.GONE
			}
		}
	}

	override fun updateWindowState(flags: Int){
		super.updateWindowState( flags )
		// Rebinds after the base class has handled the flags, only while a holder exists.
		viewHolder?.let{ bindProgress( it ) }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate( savedInstanceState )
		setContentViewSafe( LayoutIds.my_stats )
	}

	override fun onDestroy(){
		super.onDestroy()
		// Releasing the holder makes late window or configuration callbacks return early.
		viewHolder = null
	}

	override fun onLoadFailed(reason: Int){
		// Only reason 1 posts StatsRunnable, and it is queued before the base class handles the
		// failure.
		if ( reason == 1 ) MainThread.runOnMain( StatsRunnable( this, 0 ) )
		super.onLoadFailed( reason )
	}

	override fun setupActionBar(c: ActionBar){
		super.setupActionBar( c )
		c.setIcon( DrawableRes.dialog_icon )
	}

	/**
	 * Fills the progress rows from App.targetProgress.targets. Existing rows are reused by position, and
	 * only as many are inflated as are missing.
	 */
	fun bindProgress(view: TabPagerSync){
		// Becomes true once a row with a positive summ is bound; a failed inflation resets it, and
		// the final show-or-hide choice depends on it.
		var hasItems = false
		// Kept in step with every add and remove, so index math does not have to query the group
		// again.
		var numInChildren = 0
		// iCompleted and iNext count completed and next rows bound in this pass, while
		// ordersCompleted counts completed rows present in the container.
		var iCompleted = 0
		var iNext = 0
		var hasCurrent = false
		// Stays true until the current row is bound; only the first unreached target becomes the
		// current row.
		var first = true
		var ordersCompleted = 0

		var nextStats: OrderStats? = null
		var lastCompleted: OrderStats? = null
		var container: ViewGroup? = null

		// Either controller may be replaced below when a missing container gets created.
		var t1: ScrollHintController? = view.tabsAdapter
		var h1: ScrollShadowController? = view.sectionAdapter

		val state = App.targetProgress
		val stats = state?.targets

		// left early when an item view can't be inflated
		l1@ do {
			// break@l1 skips to the show-or-hide section below, while a plain return leaves
			// bindProgress without changing any visibility.
			if ( state == null || stats == null ) break@l1

			// Negative counts are clamped, so a target is reached when ordersNow >= its clamped
			// orders.
			val ordersNow = maxOf( 0, state.orders )
			val emptyTxt = App.emptyText
			val size: Float = App.txtSize
			val b = scratchBuilder

			var maxOrders = 0
			var completedSeen: OrderStats? = null
			var inflater: LayoutInflater? = null

			val enum = stats.iterator()

			while ( enum.hasNext() ) {
				val rc = enum.next()
				val comp = rc.summ
				// Targets with summ <= 0 get no row and do not change first, maxOrders or
				// nextStats.
				if ( comp <= 0 ) continue

				val group: ViewGroup
				val found = container
				// The container is resolved once, for the first positive target; later targets
				// reuse it.
				if ( found == null ) {
					val horizontal = t1?.root
					val vertical = h1?.anchor

					val groupBy: ViewGroup
					// A visible horizontal root wins, then a visible vertical anchor; only when
					// neither is visible does the stats_landscape resource decide.
					if ( t1 != null && horizontal != null && horizontal.visibility == 0 ) {
						groupBy = t1.group
					} else if ( h1 != null && vertical != null && vertical.visibility == 0 ) {
						groupBy = h1.container
					} else {
						// If the resource lookup fails it is treated as portrait.
						val landscape = try {
							resources.getBoolean( BoolIds.stats_landscape )
						} catch ( t: Throwable ) {
							AppUtils.recordException( t )
							false
						}

						if ( landscape ){
							if ( h1 != null && vertical != null ) {
								setVisibilityIfChanged( 0, vertical )
								setVisibilityIfChanged( 0, h1.content )
								groupBy = h1.container
							} else {
								val attempts = inflateAttempts
								// After three failed creations it returns without binding or
								// hiding anything.
								if ( attempts >= 3 ) return
								h1 = createVerticalProgress( view, attempts )
								if ( h1 == null ) {
									// If the vertical container cannot be created, it falls back
									// to an existing horizontal one, or gives up.
									if ( t1 == null || horizontal == null ) return
									setVisibilityIfChanged( 0, horizontal )
									groupBy = t1.group
								} else groupBy = h1.container
							}
							// move the existing items over from the horizontal layout
							if ( t1 != null && h1 != null ){
								// The count is taken before the loop and index 0 is always moved,
								// so rows keep their order. If any move throws, the rest of the
								// source is cleared and missing rows are inflated again later.
								try {
									val src = t1.group
									val len = src.childCount
									if ( len > 0 ) {
										for ( i in 0..< len ) {
											val child = src.getChildAt( 0 )
											src.removeViewAt( 0 )
											groupBy.addView( child )
										}
									}
								} catch ( t: Throwable ) {
									t1.group.removeAllViews()
								}
							}
						} else {
							if ( t1 != null && horizontal != null ){
								setVisibilityIfChanged( 0, horizontal )
								groupBy = t1.group
							} else {
								val attempts = inflateAttempts
								if ( attempts >= 3 ) return
								// Mirror of the landscape branch: create the horizontal container,
								// or fall back to an existing vertical one.
								t1 = createHorizontalProgress( view, attempts )
								if ( t1 == null ) {
									if ( h1 == null || vertical == null ) return
									setVisibilityIfChanged( 0, vertical )
									setVisibilityIfChanged( 0, h1.content )
									groupBy = h1.container
								} else groupBy = t1.group
							}

							// move the existing items over from the vertical layout
							if ( h1 != null && t1 != null ){
								try {
									val src = h1.container
									val len = src.childCount
									if ( len > 0 ) {
										for ( i in 0..< len ) {
											val child = src.getChildAt( 0 )
											src.removeViewAt( 0 )
											groupBy.addView( child )
										}
									}
								} catch ( t: Throwable ) {
									h1.container.removeAllViews()
								}
							}
						}
					}

					container = groupBy

					// count completed items, keep a single current item and drop anything unknown
					numInChildren = groupBy.childCount
					// Scans backwards so removeViewAt(i) never shifts an index still to be
					// visited. The current row nearest the end is kept, and extra current rows and
					// unknown ids are removed. Example: [Completed, Completed, Current, Next, Foo]
					// gives ordersCompleted 2, hasCurrent true and numInChildren 4.
					for ( i in numInChildren - 1 downTo 0 ) {
						val id = groupBy.getChildAt( i ).id
						if ( id == ResourceIds.Completed ) ordersCompleted ++
						else if ( id == ResourceIds.Current ) {
							if ( !hasCurrent ) hasCurrent = true
							else {
								groupBy.removeViewAt( i )
								numInChildren --
							}
						} else if ( id != ResourceIds.Next ) {
							groupBy.removeViewAt( i )
							numInChildren --
						}
					}

					group = groupBy
				} else group = found

				val maxOrders1: Int = maxOf( 0, rc.orders )
				val row: TopBottomLabels
				// An unreached target; nextStats ends as the last unreached positive target in
				// iteration order.
				if ( ordersNow < maxOrders1 ){
					nextStats = rc
					if ( first ){
						// the first target not reached yet is shown as the current one
						val pc: ProgressHolder = if ( hasCurrent ){
							// The existing current row sits right after the completed rows, at
							// index ordersCompleted.
							val child = group.getChildAt( ordersCompleted )
							val holder = child.tag as? ProgressHolder ?: ProgressHolder( child, size ).also { child.tag = it }
							setVisibilityIfChanged( 0, child )
							holder
						} else try {
							if ( inflater == null ) inflater = layoutInflater
							val child = inflater.inflate( LayoutIds._my_income_progress_item_current, group, false )
							group.addView( child, ordersCompleted )
							val holder = ProgressHolder( child, size )
							child.tag = holder
							numInChildren ++
							hasCurrent = true
							holder
						} catch ( t: Throwable ) {
							AppUtils.recordException( t )
							hasItems = false
							break@l1
						}
						// maxOrders is the highest threshold among reached targets seen earlier in
						// the iteration, so it is at most ordersNow and the divisor is positive.
						// Example: ordersNow 30, maxOrders 20, maxOrders1 70 gives 10/50*0.83+0.15
						// = 0.316, and the result stays between 0.15 and 0.98.
						val relWeight = ( ordersNow - maxOrders ).toFloat() / ( maxOrders1 - maxOrders ) * 0.83f + 0.15f
						row = pc
						val progress = pc.progress
						val layoutParams = progress.layoutParams as LinearLayout.LayoutParams
						// requestLayout is called only when the weight actually changes.
						if ( layoutParams.weight != relWeight ){
							layoutParams.weight = relWeight
							progress.requestLayout()
						}
						first = false
					} else {
						// Next rows come after the completed rows and the current slot. Example:
						// ordersCompleted 2, hasCurrent true, iNext 1 gives index 4.
						var idx = ordersCompleted + iNext
						if ( hasCurrent ) idx ++
						row = if ( idx < numInChildren ) {
							val child = group.getChildAt( idx )
							val holder = child.tag as? TopBottomLabels ?: TopBottomLabels( child, size ).also { child.tag = it }
							setVisibilityIfChanged( 0, child )
							holder
						} else try {
							if ( inflater == null ) inflater = layoutInflater
							val child = inflater.inflate( LayoutIds._my_income_progress_item_next, group, false )
							group.addView( child, idx )
							val holder = TopBottomLabels( child, size )
							child.tag = holder
							numInChildren ++
							holder
						} catch ( t: Throwable ) {
							AppUtils.recordException( t )
							hasItems = false
							break@l1
						}
						iNext ++
					}
				} else {
					// Reached targets raise the lower bound used by the current row's weight.
					if ( maxOrders1 > maxOrders ) maxOrders = maxOrders1

					// Completed rows are reused by position while some remain. Otherwise a row is
					// inserted at iCompleted and ordersCompleted grows, which shifts the current
					// and next rows one place right.
					row = if ( iCompleted >= ordersCompleted )
						try {
							if ( inflater == null ) inflater = layoutInflater
							val child = inflater.inflate( LayoutIds._my_income_progress_item_completed, group, false )
							group.addView( child, iCompleted )
							val holder = TopBottomLabels( child, size )
							child.tag = holder
							numInChildren ++
							ordersCompleted ++
							holder
						} catch( t: Throwable ){
							AppUtils.recordException( t )
							hasItems = false
							break@l1
						}
					else {
						val child = group.getChildAt( iCompleted )
						val holder = child.tag as? TopBottomLabels ?: TopBottomLabels( child, size ).also { child.tag = it }
						setVisibilityIfChanged( 0, child )
						holder
					}
					iCompleted ++
					completedSeen = rc
				}

				val top = row.top
				val summTag = top.tag as? CodeTextHolder
				// The CodeTextHolder tag caches comp and emptyTxt, so the text is rebuilt only
				// when either changes. Example: comp 500 gives " 500" followed by emptyTxt.
				if ( summTag == null || summTag.code != comp || summTag.text != emptyTxt ) {
					with( b ){
						clear()
						append( ' ' )
						append( comp )
						append( emptyTxt )
						top.text = b.toString()
					}
					if (summTag == null) top.tag = CodeTextHolder( comp, emptyTxt )
					else {
						summTag.code = comp
						summTag.text = emptyTxt
					}
				}

				val bottom = row.bottom
				val orders = bottom.tag as? Int
				// The Int tag caches maxOrders1. The text is the count, a space, then getRidesText
				// for that count.
				if ( orders == null || orders != maxOrders1 ) {
					with( b ){
						clear()
						append( maxOrders1 )
						append( ' ' )
						append( getRidesText( maxOrders1 ) )
						bottom.text = b.toString()
					}
					bottom.tag = maxOrders1
				}
				setVisibilityIfChanged( 0, bottom )

				hasItems = true
			}

			// Reached only when the loop ends without break, so an inflation failure leaves
			// lastCompleted null.
			lastCompleted = completedSeen
		} while ( false )

		val latest = view.tabsContainer
		val group = container

		if ( hasItems && group != null ){
			// hide the item views that are no longer needed
			for ( i in iCompleted..< ordersCompleted ) setVisibilityIfChanged( 8, group.getChildAt( i ) )
			// The current slot counts only if it was bound in this pass. When an old current row
			// exists but every target is reached (first still true), fromIdx equals
			// ordersCompleted + iNext, so that old row is hidden too. Example: ordersCompleted 2,
			// iNext 0, hasCurrent true, first true hides children from index 2.
			val fromIdx: Int = ordersCompleted + iNext + if ( hasCurrent && !first ) 1 else 0
			for ( i in fromIdx..< numInChildren ) setVisibilityIfChanged( 8, group.getChildAt( i ) )

			if ( t1 != null && DeviceConstants.SCROLL_CHANGE_SUPPORTED ){
				val bottomLeft = t1.bottomLeft
				val completed = lastCompleted
				// Text and tag are cleared together, so a later CountTag check cannot match stale
				// text.
				if ( completed == null ) { setVisibilityIfChanged( 8, bottomLeft ); if ( bottomLeft.length() > 0 ) { bottomLeft.text = ""; bottomLeft.tag = null } }
				else {
					val summ = completed.summ
					if ( summ > 0 ) {
						val orders = maxOf( 0, completed.orders )
						val tError = App.emptyText
						val orderTag = bottomLeft.tag as? CountTag
						// CountTag caches total, done and emptyText, and the label is rebuilt only
						// when one differs. Each grouped number is read from scratchBuilder right
						// after its setGroupedInt call, before the next call reuses it.
						if ( orderTag == null || orderTag.total != summ || orderTag.done != orders || orderTag.text != tError ) {
							val b = scratchBuilder
							TextFormat.setGroupedInt( summ )
							val summText = b.toString()
							TextFormat.setGroupedInt( orders )
							val ordersText = b.toString()
							bottomLeft.text = getString( StringIds.StatsProgressHorizontalCompletedFmt, summText, tError, ordersText, getRidesText( orders ) )
							if ( orderTag == null ) bottomLeft.tag = CountTag( summ, orders, tError )
							else {
								orderTag.total = summ
								orderTag.done = orders
								orderTag.text = tError
							}
						}
					} else { setVisibilityIfChanged( 8, bottomLeft ); if ( bottomLeft.length() > 0 ){ bottomLeft.text = ""; bottomLeft.tag = null } }
				}

				// Right label describes the next unreached target, with the same caching and
				// clearing as the left one.
				val bottomRight = t1.bottomRight
				val next = nextStats
				if ( next == null ) { setVisibilityIfChanged( 8, bottomRight ); if ( bottomRight.length() > 0 ){ bottomRight.text = ""; bottomRight.tag = null } }
				else {
					val summ = next.summ
					if ( summ > 0 ) {
						val orders = maxOf( 0, next.orders )
						val tag = bottomRight.tag
						val tError = App.emptyText
						val orderTag = bottomRight.tag as? CountTag
						if ( orderTag == null || orderTag.total != summ || orderTag.done != orders || orderTag.text != tError ) {
							val b = scratchBuilder
							TextFormat.setGroupedInt( summ )
							val summText = b.toString()
							TextFormat.setGroupedInt( orders )
							val ordersText = b.toString()
							bottomRight.text = getString( StringIds.StatsProgressHorizontalFmt, summText, tError, ordersText, getRidesText( orders ) )
							if ( orderTag == null ) bottomRight.tag = CountTag( summ, orders, tError )
							else {
								orderTag.total = summ
								orderTag.done = orders
								orderTag.text = tError
							}
						}
					} else { setVisibilityIfChanged( 8, bottomRight ); if ( bottomRight.length() > 0 ){ bottomRight.text = ""; bottomRight.tag = null } }
				}
				// Runs after both labels are updated.
				t1.refresh( true )
			}

			// Same label logic for the vertical container: the top label shows the last reached
			// target, the bottom one the next.
			if ( h1 != null && DeviceConstants.SCROLL_CHANGE_SUPPORTED ){
				val topLabel = h1.topLabel
				val completed = lastCompleted
				if ( completed == null ) { setVisibilityIfChanged( 8, topLabel ); if ( topLabel.length() > 0 ){ topLabel.text = ""; topLabel.tag = null } }
				else {
					val summ = completed.summ
					if ( summ > 0 ) {
						val orders = maxOf( 0, completed.orders )
						val tError = App.emptyText
						val orderTag = topLabel.tag as? CountTag
						if ( orderTag == null || orderTag.total != summ || orderTag.done != orders || orderTag.text != tError ) {
							val b = scratchBuilder
							TextFormat.setGroupedInt( summ )
							val summText = b.toString()
							TextFormat.setGroupedInt( orders )
							val ordersText = b.toString()
							topLabel.text = getString( StringIds.StatsProgressVerticalCompletedFmt, summText, tError, ordersText, getRidesText( orders ) )
							if ( orderTag == null ) topLabel.tag = CountTag( summ, orders, tError )
							else {
								orderTag.total = summ
								orderTag.done = orders
								orderTag.text = tError
							}
						}
					} else { setVisibilityIfChanged( 8, topLabel ); if ( topLabel.length() > 0 ){ topLabel.text = ""; topLabel.tag = null } }
				}

				val bottomLabel = h1.bottomLabel
				val next = nextStats
				if ( next == null ) { setVisibilityIfChanged( 8, bottomLabel ); if ( bottomLabel.length() > 0 ){ bottomLabel.text = ""; bottomLabel.tag = null } }
				else {
					val summ = next.summ
					if ( summ > 0 ) {
						val orders = maxOf( 0, next.orders )
						val tError = App.emptyText
						val orderTag = bottomLabel.tag as? CountTag
						if ( orderTag == null || orderTag.total != summ || orderTag.done != orders || orderTag.text != tError ) {
							val b = scratchBuilder
							TextFormat.setGroupedInt( summ )
							val summText = b.toString()
							TextFormat.setGroupedInt( orders )
							val ordersText = b.toString()
							bottomLabel.text = getString( StringIds.StatsProgressVerticalFmt, summText, tError, ordersText, getRidesText( orders ) )
							if ( orderTag == null ) bottomLabel.tag = CountTag( summ, orders, tError )
							else {
								orderTag.total = summ
								orderTag.done = orders
								orderTag.text = tError
							}
						}
					} else { setVisibilityIfChanged( 8, bottomLabel ); if ( bottomLabel.length() > 0 ){ bottomLabel.text = ""; bottomLabel.tag = null } }
				}
				val cC = h1.scrollView
				val scrollView2H = cC.height
				val root1H = h1.container.height
				// Heights of 0 mean layout has not happened yet, so h1 is posted as a runnable to
				// retry instead of computing shadows now.
				if ( scrollView2H > 0 && root1H > 0 ) h1.updateShadows( cC.scrollX, scrollView2H, root1H )
				else MainThread.runOnMain( h1 )
			}

			// The tabs container follows the pager: visible only when the pager's visibility is 0
			// (View.VISIBLE).
			setVisibilityIfChanged( if ( view.pager.visibility == 0 ) 0 else 8, latest )
		} else {
			// No rows or a failed inflation: both containers and the tabs container are hidden.
			if ( t1 != null ){
				val root = t1.root
				if ( root != null ) setVisibilityIfChanged( 8, root )
			}
			if ( h1 != null ){
				setVisibilityIfChanged( 8, h1.anchor )
				setVisibilityIfChanged( 8, h1.content )
			}
			setVisibilityIfChanged( 8, latest )
		}
	}

	/**
	 * Inserts the horizontal progress at index 0 of contentContainer and registers it as
	 * tabsAdapter so later binds reuse it. The second text size is capped by max_text_size. On any
	 * failure the partly added view is removed, the error is recorded, inflateAttempts becomes
	 * attempt + 1, and it returns null.
	 */
	fun createHorizontalProgress(view: TabPagerSync, attempt: Int): ScrollHintController? {
		val container: ViewGroup = view.contentContainer

		var horizontal: View? = null

		try {
			val inflated = layoutInflater.inflate( LayoutIds._my_income_progress_horizontal, container, false )
			horizontal = inflated
			container.addView( inflated, 0 )

			val size = App.txtSize
			val adapter = ScrollHintController( inflated, size, min( size, resources.getDimension( Dimens.max_text_size ) ) )
			if ( DeviceConstants.SCROLL_CHANGE_SUPPORTED ){
				val root = adapter.scroll
				root.setOnScrollChangeListener( ScrollChangeListener( adapter, 0 ) )
				root.addOnLayoutChangeListener( adapter )
				adapter.group.addOnLayoutChangeListener( adapter )
			} else {
				adapter.bottomLeft.visibility = View.GONE
				adapter.bottomRight.visibility = View.GONE
			}
			view.tabsAdapter = adapter
			return adapter
		} catch ( t: Throwable ) {
			if ( horizontal != null ) container.removeView( horizontal )
			AppUtils.recordException( t )
			inflateAttempts = attempt + 1
			return null
		}
	}

	/**
	 * Inserts the vertical progress and its divider at indices 0 and 1 of verticalContainer and
	 * registers them as sectionAdapter. On failure it removes whichever views were added, records
	 * the error, stores attempt + 1 and returns null. fail is non-null at that point, because the
	 * try block can only be left by returning or throwing.
	 */
	fun createVerticalProgress(view: TabPagerSync, attempt: Int): ScrollShadowController? {
		var v1: View? = null
		var v2: View? = null
		val container: ViewGroup = view.verticalContainer

		var fail: Throwable? = null

		try {
			val inflater = layoutInflater
			val progress = inflater.inflate( LayoutIds._my_income_progress_vertical, container, false )
			v1 = progress
			val divider = inflater.inflate( LayoutIds._my_income_divider_vertical, container, false )
			v2 = divider
			container.addView( progress, 0 )
			container.addView( divider, 1 )
			val size = App.txtSize
			val adapter = ScrollShadowController( progress, divider, size, min( size, resources.getDimension( Dimens.max_text_size ) ) )
			val root = adapter.scrollView
			if ( DeviceConstants.SCROLL_CHANGE_SUPPORTED ){
				root.setOnScrollChangeListener( ScrollChangeListener( adapter, 1 ) )
				root.addOnLayoutChangeListener( adapter )
				adapter.container.addOnLayoutChangeListener( adapter )
			} else {
				adapter.topLabel.visibility = View.GONE
				adapter.bottomLabel.visibility = View.GONE
			}
			// The scroll view's indicators are set in both branches, unlike the listeners.
			root.setIndicators( adapter.topShadow, adapter.bottomShadow )
			view.sectionAdapter = adapter
			return adapter
		} catch ( t: Throwable ) {
			fail = t
		}

		if ( v1 != null ) container.removeView( v1 )
		if ( v2 != null ) container.removeView( v2 )
		AppUtils.recordException( fail!! )
		inflateAttempts = attempt + 1
		return null
	}

	/**
	 * Moves the existing rows to the container that matches the new orientation, then binds again.
	 * Each early return below skips that rebinding.
	 */
	override fun onConfigurationChanged(newConfig: Configuration){
		super.onConfigurationChanged( newConfig )

		val view = viewHolder ?: return

		val landscape = try {
			resources.getBoolean( BoolIds.stats_landscape )
		} catch ( t: Throwable ) {
			AppUtils.recordException( t )
			false
		}
		if ( landscape ){
			// Landscape needs rows in the horizontal group, otherwise there is nothing to move.
			val t1 = view.tabsAdapter ?: return
			val container = t1.group

			val n = container.childCount
			if ( n <= 0 ) return

			var adapter: ScrollShadowController? = view.sectionAdapter

			if ( adapter == null ){
				val attempts = inflateAttempts
				if ( attempts >= 3 ) return
				// If the vertical container cannot be created, rows stay where they are.
				adapter = createVerticalProgress( view, attempts ) ?: return
			} else {
				setVisibilityIfChanged( 0, adapter.anchor )
				setVisibilityIfChanged( 0, adapter.content )
			}

			// Moves index 0 each time, so rows keep their order in the new container.
			for ( i in 0..< n ){
				val v = container.getChildAt( 0 )
				container.removeViewAt( 0 )
				adapter.container.addView( v )
			}
			setVisibilityIfChanged( 8, t1.root )
			bindProgress( view )
		} else {
			// Portrait: the vertical containers are hidden even when they have no rows to move.
			val adapter5 = view.sectionAdapter ?: return
			val container = adapter5.container
			val n = container.childCount
			if ( n > 0 ){
				var t1: ScrollHintController? = view.tabsAdapter

				if ( t1 == null ){
					val attempts = inflateAttempts
					if ( attempts >= 3 ) return
					// If the horizontal container cannot be created, it returns before anything is
					// hidden or rebound.
					t1 = createHorizontalProgress( view, attempts ) ?: return
				} else setVisibilityIfChanged( 0, t1.root )
				for ( i in 0..< n ){
					val child = container.getChildAt( 0 )
					container.removeViewAt( 0 )
					t1.group.addView( child )
				}
			}

			setVisibilityIfChanged( 8, adapter5.anchor )
			setVisibilityIfChanged( 8, adapter5.content )

			bindProgress( view )
		}
	}

	companion object {
		const val INITIAL_VALUE: Int = 0
	}
}
