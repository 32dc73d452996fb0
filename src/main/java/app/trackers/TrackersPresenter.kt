/*
 * A presenter holding tracker info and a resources object. Its nested TrackersView lists what the
 * view must provide: name, icon, RGB color, content, challenge visibility and challenge
 * description.
 */
package app.trackers

import app.mvp.BasePresenter
import app.challenge2.CountdownTicker as ResourceManager
import com.lorriro.rest.model.trackers.TrackersInfo

class TrackersPresenter(
    val trackersInfo: TrackersInfo,
    val resources: ResourceManager
) : BasePresenter<TrackersPresenter.TrackersView>() {

	interface TrackersView {

		fun setTrackerName(name: String?)

		fun setTrackerIcon(icon: String?)

		fun setColor(red: Int, green: Int, blue: Int)

		fun showContent()

		fun setChallengeVisible(visible: Boolean)

		fun setChallengeDescription(description: String)
	}
}
