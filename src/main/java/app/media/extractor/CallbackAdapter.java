/*
 * Adapts many unrelated callback interfaces through one final class, choosing behaviour from an
 * int type tag and one untyped target object fixed at construction. Each interface method casts
 * target to the type it needs, so an instance only works for the methods that match the target it
 * was built with; a non-null target of another type throws ClassCastException at the cast.
 * evaluate, dispatchBuffers, updateSession, handleSetRating and invoke switch on type, while the
 * other methods ignore it. Both fields are final, so an instance keeps its tag and target for its
 * whole life and can be shared between callers.
 */
package app.media.extractor;

import analytics.EventTime;
import analytics.StatsCollector;

import animated.AnimatedDecoder;

import animfactory.FactoryCallback;

import base.Mapper;

import codec.CodecInfo;
import codec.CodecUtil;
import codec.ScoreProvider;

import collect.ImmutableList;
import collect.ImmutableSequence;
import collect.ListBuilder;

import common.Commands;
import common.DrmSessionArgs;
import common.Rating;
import common.TrackGroup;

import compat.CompatHelper;
import compat.ContentInfoBuilder;

import concurrent.CompletedFuture;
import concurrent.ResultFuture;

import decoder.DecoderCounters;

import extractor.CaptionUtil;
import extractor.TrackOutput;

import image.DecodedImage;
import image.EncodedImage;
import image.QualityInfo;

import imagedecoder.ImageDecoder;

import imageoptions.DecodeOptions;

import inputcontent.InputContentInfoImpl;

import legacycodec.CodecCandidate;
import legacycodec.CodecQueryException;
import legacycodec.CodecScorer;

import legacyextractor.SampleConsumer;
import legacyextractor.StreamInfo;

import legacyutil.Assertions;
import legacyutil.ListenerEvent;
import legacyutil.Util;

import memory.PooledBuffer;

import metadata.Metadata;

import permissions.PermissionsListener;

import player.ComponentListener;
import player.DeviceInfo;
import player.MediaMetadata;
import player.PlaybackParameters;
import player.PlayerListener;
import player.TrackFormat;

import progress.ProgressListener;

import references.CloseableRef;

import seeking.FrameMapper;

import sei.SeiHolder;

import selection.SelectionHandler;
import selection.SelectionResult;

import session.CommandButton;
import session.ConnectionResult;
import session.ConnectionTracker;
import session.ControllerCallback;
import session.ControllerHost;
import session.ControllerInfo;
import session.ControllerInfoHolder;
import session.ControllerTask;
import session.MediaSessionImpl;
import session.MediaSessionStub;
import session.Player;
import session.PositionInfo;
import session.PositionUtil;
import session.SessionBinder;
import session.SessionCommand;
import session.SessionResultHolder;
import session.SessionTask;
import session.SessionToken;
import session.SessionTokenImpl;

import source.LoadData;
import source.LoadInfo;

import support.ContentInfoWrapper;

import text.CueGroup;

import trackselection.SelectionParameters;
import trackselection.TrackInfo;
import trackselection.TrackInfoFactory;

import transform.Converter;

import util.AssertionHelper;
import util.ByteReader;
import util.LogHelper;
import util.ValueConsumer;

import video.FrameReleaseHelper;

import widget.ReceivingEditText;

import android.app.PendingIntent;
import android.content.ClipData;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.inputmethod.InputConnection;

import com.facebook.animated.gif.GifImage;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

import expo.modules.adapters.react.permissions.PermissionsService;
import expo.modules.image.okhttp.GlideUrlWrapper;
import expo.modules.image.okhttp.GlideUrlWrapperLoader;

import java.io.IOException;
import java.util.Objects;

public final class CallbackAdapter implements Converter, ListenerEvent, ControllerCallback, ValueConsumer, SessionTask, ControllerTask, FrameMapper, ScoreProvider, SampleConsumer, ImageDecoder, ProgressListener, TrackInfoFactory, Mapper, PermissionsListener, CodecScorer {
    /**
     * Selects the branch in the switching methods; the cases handled here are 0, 2 to 9, 11, 12,
     * 15 and 19, and any other value falls to the default branch of each switch.
     */
    public final int type;
    /**
     * The single object that every interface method casts and acts on; its runtime type must match
     * what the method being called expects, for example a Surface for accept or a StreamInfo for
     * timeUsToFrame.
     */
    public final Object target;

    public CallbackAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Ignores its int argument and always tags the instance as 12, the updateSession branch that
     * stores this PendingIntent as the session activity.
     */
    public CallbackAdapter(int type, PendingIntent pendingIntent) {
        this.type = 12;
        this.target = pendingIntent;
    }

    @Override
    public int evaluate(Object candidate) {
        // Scores a codec candidate against the target format as 1 for usable and 0 for not; only
        // the default branch can also return -1, when the support query throws.
        switch (this.type) {
            case 19:
                DrmSessionArgs drmSessionArgs = (DrmSessionArgs) this.target;
                CodecInfo codecInfo = (CodecInfo) candidate;
                String mimeType = codecInfo.mimeType;
                // Type 19 needs the codec mime type to equal the format's mime type or CodecUtil's
                // alternative for it, and the format to be supported and usable; the checks
                // short-circuit, so a codec whose mime type matches neither scores 0 without any
                // support query.
                return (mimeType.equals(drmSessionArgs.mimeType) || mimeType.equals(CodecUtil.getAlternativeMimeType(drmSessionArgs))) && codecInfo.isFormatSupported(drmSessionArgs, false) && codecInfo.isFormatUsable(drmSessionArgs) ? 1 : 0;
            default:
                TrackFormat trackFormat = (TrackFormat) this.target;
                // Starts at -1 so that a CodecQueryException yields a score distinct from plain
                // non-support, which is 0.
                int score = -1;
                try {
                    score = ((CodecCandidate) candidate).supportsFormat(trackFormat) ? 1 : 0;
                } catch (CodecQueryException e) {
                    // the score stays at -1 when the query fails
                }
                return score;
        }
    }

    /**
     * Hands the target Surface to the given player; the target must have been built as a Surface.
     */
    @Override
    public void accept(Object controller) {
        ((Player) controller).setSurface((Surface) this.target);
    }

    /**
     * Returns the input unchanged as a SelectionResult; the getClass call on the target only makes
     * a null handler fail here with NullPointerException.
     */
    @Override
    public Object apply(Object input) {
        ((SelectionHandler) this.target).getClass();
        return (SelectionResult) input;
    }

    @Override
    public long timeUsToFrame(long timeUs) {
        StreamInfo streamInfo = (StreamInfo) this.target;
        // Converts microseconds to a sample index as timeUs * sampleRate / 1,000,000, clamped to 0
        // through totalSamples - 1; for example 1,500,000 us at 44,100 Hz gives sample 66,150, and
        // any time past the end clamps to the last sample.
        return Util.constrainValue((timeUs * streamInfo.sampleRate) / 1000000L, 0L, streamInfo.totalSamples - 1L);
    }

    @Override
    public void dispatchBuffers(long timeUs, ByteReader buffer) {
        // Forwards caption bytes at timeUs to the target's track outputs: type 0 passes a
        // SeiHolder's outputs to CaptionUtil.consume, and every other type passes the other
        // target's output array to CaptionUtil.consumeUserData.
        switch (this.type) {
            case 0:
                CaptionUtil.consume(timeUs, buffer, (TrackOutput[]) ((SeiHolder) this.target).outputs);
                break;
            default:
                CaptionUtil.consumeUserData(timeUs, buffer, (TrackOutput[]) ((com.facebook.react.devsupport.y_2) this.target).t);
                break;
        }
    }

    /**
     * Passes the player straight to the target consumer; the controller info holder is not
     * consulted.
     */
    @Override
    public void forward(Player player, ControllerInfoHolder controllerInfoHolder) {
        ((ValueConsumer) this.target).accept(player);
    }

    @Override
    public void updateSession(ControllerInfo controllerInfo) {
        // Applies one kind of update to a controller's state, chosen by type: 11 a newer playback
        // position, 12 a session activity intent, and any other type a connection result.
        switch (this.type) {
            case 11:
                PositionInfo positionInfo = (PositionInfo) this.target;
                boolean connected = controllerInfo.isConnected();
                // The position update is skipped while the controller is disconnected or still has
                // pending operations queued.
                if (connected && controllerInfo.pendingOperations.isEmpty()) {
                    PositionInfo currentPositionInfo = controllerInfo.playerInfo.positionInfo;
                    // Accepts the new position only if its eventTime is strictly later than the
                    // current one and PositionUtil reports the two as compatible; an older or
                    // equal eventTime leaves playerInfo untouched.
                    if (currentPositionInfo.eventTime < positionInfo.eventTime && PositionUtil.isCompatible(positionInfo, currentPositionInfo)) {
                        controllerInfo.playerInfo = controllerInfo.playerInfo.withPositionInfo(positionInfo);
                        break;
                    }
                }
                break;
            case 12:
                PendingIntent pendingIntent = (PendingIntent) this.target;
                // Reassigns the session activity only when connected and the intent actually
                // differs; Objects.equals lets either side be null without throwing.
                if (controllerInfo.isConnected() && !Objects.equals(controllerInfo.sessionActivity, pendingIntent)) {
                    controllerInfo.sessionActivity = pendingIntent;
                    ControllerHost host = controllerInfo.host;
                    // Asserts this update runs on the looper of the host's handler before the host
                    // listener is touched.
                    AssertionHelper.checkState(Looper.myLooper() == host.handler.getLooper());
                    host.listener.getClass();
                    break;
                }
                break;
            default:
                ConnectionResult result = (ConnectionResult) this.target;
                SessionToken token = controllerInfo.token;
                ControllerHost controllerHost = controllerInfo.host;
                // A non-null binder means a connection result was already applied, so a second one
                // releases the host instead of overwriting the stored state.
                if (controllerInfo.sessionBinder != null) {
                    LogHelper.warn("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
                    controllerHost.release();
                    break;
                } else {
                    SessionBinder sessionBinder = result.sessionBinder;
                    ImmutableList buttons = result.commandButtons;
                    Bundle bundle = result.sessionExtras;
                    controllerInfo.sessionBinder = sessionBinder;
                    controllerInfo.sessionActivity = result.sessionActivity;
                    controllerInfo.sessionCommands = result.sessionCommands;
                    controllerInfo.sessionPlayerCommands = result.sessionPlayerCommands;
                    controllerInfo.playerCommands = result.playerCommands;
                    // Available commands are the intersection of the session's player commands and
                    // the player's own commands, so a command must appear in both to be usable.
                    Commands availableCommands = ControllerInfo.intersectCommands(result.sessionPlayerCommands, result.playerCommands);
                    controllerInfo.availableCommands = availableCommands;
                    ImmutableList layout = result.customLayout;
                    controllerInfo.customLayout = layout;
                    controllerInfo.buttonPreferences = result.buttonPreferences;
                    // Preferences are resolved before the layout because resolveLayout takes the
                    // resolved preferences as one of its inputs.
                    controllerInfo.resolvedPreferences = ControllerInfo.resolvePreferences(result.buttonPreferences, layout, controllerInfo.sessionCommands, availableCommands, bundle);
                    controllerInfo.resolvedLayout = ControllerInfo.resolveLayout(controllerInfo.resolvedPreferences, controllerInfo.customLayout, bundle, controllerInfo.sessionCommands, controllerInfo.availableCommands);
                    // Collects buttons whose session command has code 0, keyed by their custom
                    // action; buttons that carry no session command are skipped.
                    CompatHelper buttonsByAction = new CompatHelper(4, 8);
                    for (int index = 0; index < buttons.size(); index++) {
                        CommandButton button = (CommandButton) buttons.get(index);
                        SessionCommand command = button.sessionCommand;
                        if (command != null && command.commandCode == 0) {
                            buttonsByAction.put(command.customAction, button);
                        }
                    }
                    buttonsByAction.build();
                    controllerInfo.playerInfo = result.playerInfo;
                    MediaSession.Token platformToken = result.platformToken;
                    // Falls back to the platform token of the original session token when the
                    // result carries none; with neither, no platform MediaController is created.
                    if (platformToken == null) {
                        platformToken = token.impl.platformToken;
                    }
                    if (platformToken != null) {
                        controllerInfo.platformController = new MediaController(controllerInfo.context, platformToken);
                    }
                    try {
                        // linkToDeath throws RemoteException when the remote binder has already
                        // died; the catch below then releases the host and the connection is
                        // abandoned.
                        result.sessionBinder.asBinder().linkToDeath(controllerInfo.deathRecipient, 0);
                        SessionTokenImpl tokenImpl = token.impl;
                        // The connected token keeps uid and package name from the original token
                        // and takes versions, binder, token extras and platform token from the
                        // result.
                        controllerInfo.connectedToken = new SessionToken(tokenImpl.uid, result.libraryVersion, result.interfaceVersion, tokenImpl.packageName, result.sessionBinder, result.tokenExtras, platformToken);
                        controllerInfo.sessionExtras = bundle;
                        AssertionHelper.checkState(Looper.myLooper() == controllerHost.handler.getLooper());
                        // The host must not already be connected; connected turns true only after
                        // every controller field above has been filled from the result.
                        AssertionHelper.checkState(!controllerHost.connected);
                        controllerHost.connected = true;
                        ConnectionTracker tracker = controllerHost.tracker;
                        // Marks the tracker ready and, if a host was waiting on it, calls
                        // onConnected with that pending host.
                        tracker.ready = true;
                        ControllerHost pendingHost = tracker.pendingHost;
                        if (pendingHost != null) {
                            tracker.onConnected(pendingHost);
                            break;
                        }
                    } catch (RemoteException e) {
                        controllerHost.release();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public Object handleSetRating(MediaSessionImpl mediaSessionImpl, ControllerInfoHolder controllerInfoHolder, int sequence) {
        // Type 15 runs the target ControllerTask on the player wrapper and sends a result with
        // code 0 unless the session is released, returning the empty completed future either way;
        // other types pass the target Rating to the session callback's onSetRating and require a
        // non-null future.
        switch (this.type) {
            case 15:
                ControllerTask task = (ControllerTask) this.target;
                if (!mediaSessionImpl.isReleased()) {
                    task.forward(mediaSessionImpl.playerWrapper, controllerInfoHolder);
                    MediaSessionStub.sendSessionResult(mediaSessionImpl, controllerInfoHolder, sequence, new SessionResultHolder(0));
                }
                return CompletedFuture.EMPTY;
            default:
                ResultFuture future = mediaSessionImpl.callback.onSetRating(mediaSessionImpl.mediaSession, mediaSessionImpl.resolveController(controllerInfoHolder), (Rating) this.target);
                AssertionHelper.checkNotNull("Callback.onSetRating must return non-null future", future);
                return future;
        }
    }

    @Override
    public ImmutableSequence buildRequests(int rendererIndex, TrackGroup trackGroup, int[] support) {
        // Builds one TrackInfo per track in the group, pairing track index i with support[i];
        // support must hold at least trackGroup.length entries, and an empty group yields an empty
        // list.
        SelectionParameters parameters = (SelectionParameters) this.target;
        ListBuilder builder = ImmutableList.builder();
        for (int index = 0; index < trackGroup.length; index++) {
            builder.add(new TrackInfo(rendererIndex, trackGroup, index, parameters, support[index]));
        }
        return builder.build();
    }

    /**
     * Turns content committed by an input method into a ClipData payload with link URI and extras
     * and hands it to the target view; returns true when that hand-off returns null.
     */
    public boolean commitContent(ContentInfoWrapper wrapper, int flags, Bundle bundle) {
        Bundle extras;
        InputContentInfoImpl contentInfo = (InputContentInfoImpl) wrapper.impl;
        ReceivingEditText view = (ReceivingEditText) this.target;
        androidx.core.view.c_2 builder;
        // On API 25 and later, when the read-permission grant flag is set, the permission is
        // requested first and any exception aborts with false; the content info is then added to a
        // copy of the extras, so the caller's bundle is never modified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) contentInfo.unwrap();
            if (bundle == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(bundle);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        } else {
            extras = bundle;
        }
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // API 31 and later builds with ContentInfoBuilder; older versions fill the compat
        // builder's fields with the same clip and the value 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = new ContentInfoBuilder(clipData, 2);
        } else {
            androidx.core.view.d_2 compatBuilder = new androidx.core.view.d_2();
            compatBuilder.s = clipData;
            compatBuilder.t = 2;
            builder = compatBuilder;
        }
        builder.A(contentInfo.getLinkUri());
        builder.setExtras(extras);
        return androidx.core.view.X_2.k(view, builder.build()) == null;
    }

    /**
     * Derives vsync timing from the display: duration is 1e9 divided by the refresh rate in
     * nanoseconds, offset is 80% of that; for example 60 Hz gives 16,666,666 ns and an offset of
     * 13,333,332 ns.
     */
    public void updateRefreshRate(Display display) {
        FrameReleaseHelper releaseHelper = (FrameReleaseHelper) this.target;
        releaseHelper.getClass();
        if (display != null) {
            long vsyncDurationNs = (long) (1.0E9 / display.getRefreshRate());
            releaseHelper.vsyncDurationNs = vsyncDurationNs;
            releaseHelper.vsyncOffsetNs = (vsyncDurationNs * 80) / 100;
            return;
        }
        Assertions.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // Without a display both values fall back to -9223372036854775807 (Long.MIN_VALUE + 1),
        // the value this code uses for an unset time.
        releaseHelper.vsyncDurationNs = -9223372036854775807L;
        releaseHelper.vsyncOffsetNs = -9223372036854775807L;
    }

    @Override
    public void invoke(Object listener) {
        // Delivers one event to a listener by type: 2 to 6 call PlayerListener methods with the
        // target, 4 reading media metadata from the target's owner, 7 and unknown types add
        // decoder counters, 8 records the load data type and 9 stores playback parameters.
        switch (this.type) {
            case 2:
                ((PlayerListener) listener).onMediaMetadataChanged((MediaMetadata) this.target);
                break;
            case 3:
                ((PlayerListener) listener).onCues((CueGroup) this.target);
                break;
            case 4:
                ((PlayerListener) listener).onMediaMetadataChanged(((ComponentListener) this.target).owner.mediaMetadata);
                break;
            case 5:
                ((PlayerListener) listener).onMetadata((Metadata) this.target);
                break;
            case 6:
                ((PlayerListener) listener).onDeviceInfoChanged((DeviceInfo) this.target);
                break;
            case 7:
            default:
                DecoderCounters counters = (DecoderCounters) this.target;
                StatsCollector statsCollector = (StatsCollector) listener;
                // Frame counts are added to running totals, so delivering the same DecoderCounters
                // twice counts its frames twice.
                statsCollector.droppedFrames += counters.droppedBuffers;
                statsCollector.renderedFrames += counters.renderedBuffers;
                break;
            case 8:
                LoadData loadData = (LoadData) this.target;
                StatsCollector collector = (StatsCollector) listener;
                collector.lastDataType = loadData.dataType;
                break;
            case 9:
                ((StatsCollector) listener).playbackParameters = (PlaybackParameters) this.target;
                break;
        }
    }

    @Override
    public DecodedImage decodeAnimated(EncodedImage encodedImage, int length, QualityInfo qualityInfo, DecodeOptions options) {
        // Creates and stores the factory's AnimatedDecoder on first call only, so later calls
        // reuse it.
        AnimatedFactoryV2Impl animatedFactoryV2Impl = (AnimatedFactoryV2Impl) this.target;
        if (animatedFactoryV2Impl.e == null) {
            FactoryCallback factoryCallback = new FactoryCallback(animatedFactoryV2Impl);
            animatedFactoryV2Impl.e = new AnimatedDecoder(factoryCallback, animatedFactoryV2Impl.a, animatedFactoryV2Impl.k);
        }
        // Throws when the static gif decoder is unset, before any bytes are touched.
        if (AnimatedDecoder.gifDecoder == null) {
            throw new UnsupportedOperationException("To encode animated gif please add the dependency to the animated-gif module");
        }
        // Works on a clone of the byte reference, closed in finally whether decoding returns or
        // throws; getClass makes a null clone fail at once with NullPointerException. A pooled
        // buffer with a byte buffer is read from it, otherwise from its native pointer and size.
        CloseableRef bytesRef = CloseableRef.cloneOrNull(encodedImage.bytesRef);
        bytesRef.getClass();
        try {
            PooledBuffer pooledBuffer = (PooledBuffer) bytesRef.get();
            if (pooledBuffer.getByteBuffer() != null) {
                GifImage bufferImage = GifImage.a(pooledBuffer.getByteBuffer(), options);
                return AnimatedDecoder.decode(encodedImage.imageInfo, options, bufferImage);
            }
            GifImage nativeImage = GifImage.b(pooledBuffer.getNativePtr(), pooledBuffer.size(), options);
            return AnimatedDecoder.decode(encodedImage.imageInfo, options, nativeImage);
        } finally {
            bytesRef.close();
        }
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        // Forwards download progress, with the target wrapper, to GlideUrlWrapperLoader.a.
        GlideUrlWrapperLoader.a((GlideUrlWrapper) this.target, bytesRead, contentLength, done);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates the permission result, with the target service, to PermissionsService.d and
        // returns its answer unchanged.
        return PermissionsService.d((PermissionsService) this.target, requestCode, permissions, grantResults);
    }

    /**
     * Keeps only the load data and tags type 8, so invoke records its data type; event time, load
     * info, error and cancel flag are dropped.
     */
    public CallbackAdapter(EventTime eventTime, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
        this.type = 8;
        this.target = loadData;
    }

    /**
     * Same effect as the first constructor with the arguments reordered; eventTime is not stored.
     */
    public CallbackAdapter(EventTime eventTime, Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
