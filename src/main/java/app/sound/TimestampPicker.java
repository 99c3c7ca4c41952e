/*
 * Coroutine body that resets a flag, schedules AppUtils.lastSeenTime from App.yCount and, when
 * config is set, picks one candidate timestamp from the pairs array. The chosen value goes to
 * App.uploadedAt, ProtocolUtil.timestamp and the preferences. When the offset-adjusted clock is 0,
 * candidates are clustered into windows of 2500 either side, and the winner must come from a
 * dominant cluster. Otherwise a candidate must agree with the clock to within 5000. Among eligible
 * candidates the smallest absolute distance wins, and each stored result also sets
 * App.versionChecked.
 */
package app.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import app.App;
import app.AppUtils;
import app.search.PrefsHelper;
import app.search.ProtocolUtil;

import java.util.Arrays;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * timestamps holds (candidate, distance) pairs. A smaller absolute distance ranks a candidate
 * higher. The array is used only when config.element is true.
 */
public final class TimestampPicker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Ref.BooleanRef config;
    public final long[] timestamps;

    public TimestampPicker(Context context, Ref.BooleanRef config, long[] timestamps, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.config = config;
        this.timestamps = timestamps;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new TimestampPicker(this.context, this.config, this.timestamps, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TimestampPicker) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        Context context = this.context;
        // With config false the array is ignored, and only the flag reset and the lastSeenTime
        // update run.
        long[] stampsArray = this.config.element ? this.timestamps : null;
        AppUtils.adsRequestStarted = false;
        // yCount 0 leaves lastSeenTime untouched and a negative value sets it to 0. A positive
        // value schedules it that many seconds ahead: 30 at now 100000 gives 130000.
        int delaySeconds = App.yCount;
        long now = SystemClock.elapsedRealtime();
        if (delaySeconds != 0) {
            AppUtils.lastSeenTime = delaySeconds <= 0 ? 0L : delaySeconds * 1000L + now;
        }
        if (stampsArray != null) {
            long phoneTime = AppUtils.applyTimeOffset(now);
            int length = stampsArray.length;
            long bestCandidate = 0;
            long bestDiff = -1;
            // With phoneTime 0 the candidates are never compared with the clock; the choice rests
            // only on how they cluster with each other.
            if (phoneTime == 0) {
                if (length > 2) {
                    // k is the number of pairs. tSetRanges holds up to k start/end windows, and
                    // tGroupIndices maps each pair to its window, staying -1 for a zero candidate.
                    int k = length / 2;
                    long[] tSetRanges = new long[2 * k];
                    int[] tGroupIndices = new int[k];
                    Arrays.fill(tGroupIndices, 0, k, -1);
                    int groupCount = 0;
                    int entryIndex = 0;
                    int stampIndex = 0;

                    // --- Группировка ---
                    while (stampIndex < length) {
                        long candidate = stampsArray[stampIndex];
                        grouping:
                        {
                            if (candidate != 0) {
                                // Each candidate claims a window 2500 either side. A candidate
                                // inside an existing window widens it to cover its own window and
                                // joins it: 11000 inside 7500..12500 widens it to 7500..13500.
                                long timeStart = candidate - 2500;
                                long timeEnd = candidate + 2500;

                                // every slot is scanned; unused ones stay (0, 0)
                                int groupSearchIdx = 0;
                                while (groupSearchIdx < tSetRanges.length) {
                                    long rangeStart = tSetRanges[groupSearchIdx];
                                    if (candidate >= rangeStart) {
                                        long rangeEnd = tSetRanges[groupSearchIdx + 1];
                                        if (candidate <= rangeEnd) {
                                            if (timeStart < rangeStart) {
                                                tSetRanges[groupSearchIdx] = timeStart;
                                            }
                                            if (timeEnd > rangeEnd) {
                                                tSetRanges[groupSearchIdx + 1] = timeEnd;
                                            }
                                            tGroupIndices[entryIndex] = groupSearchIdx / 2;
                                            break grouping;
                                        }
                                    }
                                    groupSearchIdx += 2;
                                }
                                // No window held the candidate, so a new one opens at the next
                                // free slot.
                                int newGroupIdx = groupCount++;
                                tSetRanges[newGroupIdx * 2] = timeStart;
                                tSetRanges[newGroupIdx * 2 + 1] = timeEnd;
                                tGroupIndices[entryIndex] = newGroupIdx;
                            }
                        }
                        // stampIndex walks the even candidate positions while entryIndex counts
                        // pairs.
                        stampIndex += 2;
                        entryIndex++;
                    }

                    if (groupCount > 0) {
                        // Поиск дубликатов
                        for (int mainGroup = groupCount - 1; mainGroup > 0; mainGroup--) {
                            long mainStart = tSetRanges[mainGroup * 2];
                            long mainEnd = tSetRanges[mainGroup * 2 + 1];

                            int searchIdx = mainGroup - 1;
                            {
                                while (searchIdx > -1) {
                                    long groupStart = tSetRanges[searchIdx * 2];
                                    long groupEnd = tSetRanges[searchIdx * 2 + 1];

                                    if ((groupStart <= mainStart && mainStart <= groupEnd) ||
                                            (groupStart <= mainEnd && mainEnd <= groupEnd)) {
                                        if (mainStart < groupStart) tSetRanges[searchIdx * 2] = mainStart;
                                        if (mainEnd > groupEnd) tSetRanges[searchIdx * 2 + 1] = mainEnd;

                                        int copyCount = groupCount - mainGroup - 1;
                                        if (copyCount > 0) {
                                            // Windows after the folded one shift down one slot to
                                            // keep the list dense.
                                            System.arraycopy(tSetRanges, mainGroup * 2 + 2, tSetRanges, mainGroup * 2, copyCount * 2);
                                        }

                                        // Pairs of the folded window move to the surviving one,
                                        // and indices above it drop by one to follow the shift.
                                        for (int j = 0; j < k; j++) {
                                            if (tGroupIndices[j] == mainGroup) {
                                                tGroupIndices[j] = searchIdx;
                                            } else if (tGroupIndices[j] > mainGroup) {
                                                tGroupIndices[j]--;
                                            }
                                        }
                                        groupCount--;
                                        break;
                                    }
                                    searchIdx--;
                                }
                            }
                        }

                        // Подсчёт групп
                        int largest = Integer.MAX_VALUE;
                        int secondLargest = 0;
                        int largestIdx = 0;
                        if (groupCount > 1) {
                            // Counts pairs per window, then tracks the largest count with its
                            // index and the second largest.
                            int[] groupCounts = new int[groupCount];
                            for (int i = 0; i < k; i++) {
                                if (tGroupIndices[i] >= 0) {
                                    groupCounts[tGroupIndices[i]]++;
                                }
                            }
                            largest = groupCounts[0];
                            for (int groupIdx = 1; groupIdx < groupCount; groupIdx++) {
                                int count = groupCounts[groupIdx];
                                if (count > largest) {
                                    secondLargest = largest;
                                    largest = count;
                                    largestIdx = groupIdx;
                                } else if (count > secondLargest) {
                                    secondLargest = count;
                                }
                            }
                        }

                        // Проверка условий вывода
                        if (largest >= k >>> 1 && (secondLargest <= 0 || largest >= (secondLargest << 1))) {
                            for (int i = 0; i < k; i++) {
                                if (tGroupIndices[i] == largestIdx) {
                                    // Within the winning window the smallest absolute distance
                                    // decides: distances 30 and -5 pick 11000.
                                    long diff = Math.abs(stampsArray[2 * i + 1]);
                                    if (bestDiff < 0L || diff < bestDiff) {
                                        bestCandidate = stampsArray[2 * i];
                                        bestDiff = diff;
                                    }
                                }
                            }

                            // The result goes to both globals and to preferences. commit writes
                            // synchronously, saving getElapsedTime together with the wall-clock
                            // time of the save.
                            App.uploadedAt = bestCandidate;
                            ProtocolUtil.timestamp = bestCandidate;

                            App.versionChecked = true;
                            SharedPreferences.Editor editor = PrefsHelper.openEditor(context);
                            editor.putLong("timestamp", AppUtils.getElapsedTime());
                            editor.putLong("timestamp_time", System.currentTimeMillis());
                            editor.commit();
                        }
                    }
                } else {
                    // With two or fewer entries no clustering is done, and a nonzero first
                    // candidate is used directly.
                    long candidate = stampsArray[0];
                    if (candidate != 0) {
                        App.uploadedAt = candidate;
                        ProtocolUtil.timestamp = candidate;

                        App.versionChecked = true;
                        SharedPreferences.Editor editor = PrefsHelper.openEditor(context);
                        editor.putLong("timestamp", AppUtils.getElapsedTime());
                        editor.putLong("timestamp_time", System.currentTimeMillis());
                        editor.commit();
                    }
                }
            } else {
                // Walks the even indices 0, 2, 4 and so on below length; for length 0 the range is
                // empty and the loop is skipped.
                IntProgression progression = RangesKt.step(RangesKt.until(0, length), 2);
                int progStart = progression.getFirst();
                int progEnd = progression.getLast();
                int progStep = progression.getStep();

                if (progStep > 0 && progStart <= progEnd || progStep < 0 && progEnd <= progStart) {
                    while (true) {
                        long candidate = stampsArray[progStart];
                        // A candidate qualifies when candidate plus now lies within 5000 of
                        // phoneTime. With now 2000 and phoneTime 100000, candidate 97000 gives
                        // 99000 and qualifies, while 90000 gives 92000 and does not.
                        if (candidate != 0 && Math.abs((candidate + now) - phoneTime) < 5000) {
                            long abs = Math.abs(stampsArray[progStart + 1]);
                            if (bestDiff < 0 || abs < bestDiff) {
                                bestCandidate = candidate;
                                bestDiff = abs;
                            }
                        }
                        // Stops after the progression's last index has been handled, so no index
                        // beyond it is read.
                        if (progStart == progEnd) break;
                        progStart += progStep;
                    }
                }
                // bestCandidate stays 0 when nothing qualified, and then nothing is stored.
                if (bestCandidate != 0) {
                    App.uploadedAt = bestCandidate;
                    ProtocolUtil.timestamp = bestCandidate;

                    App.versionChecked = true;
                    SharedPreferences.Editor editor = PrefsHelper.openEditor(context);
                    editor.putLong("timestamp", AppUtils.getElapsedTime());
                    editor.putLong("timestamp_time", System.currentTimeMillis());
                    editor.commit();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
