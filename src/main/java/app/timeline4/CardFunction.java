/*
 * Maps any emitted item to a piece of one captured timeline card, with type choosing the piece: 0
 * the channel content, 1 the challenge, and 2 and every other type the quiz data. The emitted
 * value is only checked for null; its contents never affect the result.
 */
package app.timeline4;

import com.lorriro.rest.model.timeline.DefaultTimelineEntry;
import com.lorriro.rest.model.timeline.ResultBase;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class CardFunction implements Function {
    public final int type;
    public final DefaultTimelineEntry card;

    @Override
    public final Object apply(Object obj) {
        switch (type) {
            case 0: {
                ResultBase resultBase = this.card;
                // Every branch throws if the card or the emitted item is null, before reading the
                // card.
                Intrinsics.checkNotNullParameter(resultBase, "$card");
                Intrinsics.checkNotNullParameter(obj, "it");
                // getChannelData must return a non-null value here, or the nested call throws.
                return resultBase.getChannelData().getContent();
            }
            case 1: {
                ResultBase resultBase = this.card;
                Intrinsics.checkNotNullParameter(resultBase, "$card");
                Intrinsics.checkNotNullParameter(obj, "it");
                return resultBase.getChallengeData().getChallenge();
            }
            case 2: {
                ResultBase resultBase = this.card;
                Intrinsics.checkNotNullParameter(resultBase, "$card");
                Intrinsics.checkNotNullParameter(obj, "it");
                return resultBase.getQuizData();
            }
            default: {
                ResultBase resultBase = this.card;
                Intrinsics.checkNotNullParameter(resultBase, "$card");
                Intrinsics.checkNotNullParameter(obj, "it");
                return resultBase.getQuizData();
            }
        }
    }

    public CardFunction(DefaultTimelineEntry card, int type) {
        this.type = type;
        this.card = card;
    }
}
