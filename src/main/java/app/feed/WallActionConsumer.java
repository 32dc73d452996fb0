/*
 * Defers a presenter call until an upstream item arrives, and ignores the item itself. The
 * constructor used fixes kind. The SocialPresenter form sets kind 0, and accept calls createPost
 * with the wall type, competition id and view. The HealthRiskResultsPresenter form sets kind 1,
 * and accept calls loadAssessmentResults. Both forms share the same fields, so their meaning
 * depends on kind.
 */
package app.feed;

import app.assessment.HealthRiskResultsPresenter;

import com.lorriro.rest.model.challenges.WallType;
import com.lorriro.rest.model.calleno.UserPost;


import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.functions.Consumer;

public final class WallActionConsumer implements Consumer {
	public final Object owner;
	public final Object arg;
	public final Object view;
	public final int kind;
	public final String competitionId;

	public WallActionConsumer(SocialPresenter socialPresenter, WallType wallType, String competitionId, SocialPresenter.SocialView socialView) {
		this.kind = 0;
		this.owner = socialPresenter;
		this.arg = wallType;
		this.competitionId = competitionId;
		this.view = socialView;
	}

	/**
	 * In this form competitionId carries the id and arg carries assessmentId. accept reads them
	 * back from those same fields.
	 */
	public WallActionConsumer(HealthRiskResultsPresenter healthRiskResultsPresenter, String id, String assessmentId, HealthRiskResultsPresenter.ResultsView resultsView) {
		this.kind = 1;
		this.owner = healthRiskResultsPresenter;
		this.competitionId = id;
		this.arg = assessmentId;
		this.view = resultsView;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				SocialPresenter socialPresenter = (SocialPresenter) owner;
				WallType wallType = (WallType) arg;
				String competitionId = this.competitionId;
				SocialPresenter.SocialView socialView = (SocialPresenter.SocialView) view;
				// These checks throw NullPointerException if any captured value is null, before
				// createPost runs.
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(socialPresenter, "this$0");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wallType, "$socialType");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(competitionId, "$competitionId");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(socialView, "$view");
				socialPresenter.createPost(wallType, competitionId, socialView);
				return;
			}
			// Every kind other than 0 takes this path. id is not null-checked here, unlike
			// assessmentId and view, so a null id is passed on to loadAssessmentResults.
			default: {
				HealthRiskResultsPresenter healthRiskResultsPresenter = (HealthRiskResultsPresenter) owner;
				String id = competitionId;
				String assessmentId = (String) arg;
				HealthRiskResultsPresenter.ResultsView view = (HealthRiskResultsPresenter.ResultsView) this.view;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(healthRiskResultsPresenter, "this$0");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(assessmentId, "$assessmentId");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
				healthRiskResultsPresenter.loadAssessmentResults(id, assessmentId, view);
				return;
			}
		}
	}
}
