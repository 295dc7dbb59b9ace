/*
 * Packs many one-argument operations into a single Function1 class, with kind picking the one
 * invoke runs. Most branches cast p1 to the parameter type of a referenced member and return that
 * member's result. A few branches do the work themselves: iterator extraction, identity, a null
 * test and a type filter. No target is captured, so instances with the same kind behave alike.
 * Kinds outside 0 to 28 all run the final branch.
 */
package app.functions

import android.os.Bundle
import expo.modules.ReactNativeHostWrapper
import expo.modules.ReactNativeHostWrapperBase
import expo.modules.audio.service.AudioControlsService
import expo.modules.core.interfaces.ReactNativeHostHandler
import expo.modules.core.logging.PersistentFileLog
import expo.modules.fetch.NativeResponse
import expo.modules.fetch.ResponseState
import expo.modules.filesystem.FileSystemDirectory
import expo.modules.filesystem.unifiedfile.JavaFile
import expo.modules.filesystem.unifiedfile.UnifiedFileInterface
import expo.modules.image.blurhash.BlurhashModelLoader
import expo.modules.kotlin.classcomponent.ClassComponentBuilder
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.EnumNoSuchValueException
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expo.modules.kotlin.types.TypeConverterCollection
import expo.modules.kotlin.types.TypedArrayTypeConverter
import expo.modules.systemui.singletons.SystemUI
import expo.modules.updates.db.`UpdatesDatabase$Companion$MIGRATION_10_11$1`
import expo.modules.video.delegates.IgnoreSameSet
import expo.modules.video.records.VideoSource
import media.Session
import reflect.TypeArgument
import scheduling.ValueSource
import sqlite.SqlDatabase
import java.io.File
import kotlin.Pair

class StaticCallFunction(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Has the same effect as IteratorFunctionRef.instance, but carries no
                // function-reference metadata.
                return (p1 as ElementSource).iterator()
            }

            1 -> {
                // Identity: the argument comes back unchanged, null included.
                return p1
            }

            2 -> {
                // Returns a Boolean that is true only for null.
                return p1 == null
            }

            3 -> {
                // A null p1 fails this non-null String cast, as it does in every branch that casts
                // to a non-null type, so the referenced member is never called with null.
                return (BlurhashModelLoader::a)(p1 as String)
            }

            4 -> {
                // Works as a type filter: a ValueSource passes through unchanged, and any other
                // value, null included, maps to null without throwing.
                return if (p1 is ValueSource<*>) p1 else null
            }

            5 -> {
                return (EnumNoSuchValueException::a)(p1 as Enum<*>)
            }

            6 -> {
                return (SystemUI::b)(p1 as String)
            }

            7 -> {
                // p1 is passed without a cast, so this branch cannot fail on the argument's type
                // here.
                return (IgnoreSameSet::a)(p1)
            }

            8 -> {
                return (VideoSource::b)(p1 as String)
            }

            9 -> {
                return (VideoSource::a)(p1 as String)
            }

            10 -> {
                // Kinds 10 to 12 pass the same handler type to three different members; only kind
                // decides which one runs.
                return (ReactNativeHostWrapper::e)(p1 as ReactNativeHostHandler)
            }

            11 -> {
                return (ReactNativeHostWrapperBase::b)(p1 as ReactNativeHostHandler)
            }

            12 -> {
                return (ReactNativeHostWrapperBase::c)(p1 as ReactNativeHostHandler)
            }

            13 -> {
                // Kinds 13 to 17 all take a Session, and each kind maps to one distinct member.
                return (AudioControlsService::f)(p1 as Session)
            }

            14 -> {
                return (AudioControlsService::i)(p1 as Session)
            }

            15 -> {
                return (AudioControlsService::d)(p1 as Session)
            }

            16 -> {
                return (AudioControlsService::h)(p1 as Session)
            }

            17 -> {
                return (AudioControlsService::g)(p1 as Session)
            }

            18 -> {
                return (PersistentFileLog::d)(p1 as Error)
            }

            19 -> {
                return (NativeResponse::d)(p1 as ResponseState)
            }

            20 -> {
                return (FileSystemDirectory::a)(p1 as UnifiedFileInterface)
            }

            21 -> {
                return (FileSystemDirectory::d)(p1 as UnifiedFileInterface)
            }

            22 -> {
                return (JavaFile::a)(p1 as File)
            }

            23 -> {
                // Any array of a reference type passes this cast because the JVM treats it as an
                // Object array; primitive arrays fail it.
                return ClassComponentBuilder.c(p1 as Array<Any?>)
            }

            24 -> {
                return expo.modules.kotlin.types.a(p1 as TypeArgument)
            }

            25 -> {
                // Generic arguments are erased, so casting the reference to Function1 always
                // succeeds here and only the Pair check on p1 is enforced.
                return (TypeConverterCollection::a as Function1<Any?, Any?>)(p1 as Pair<*, *>)
            }

            26 -> {
                return (TypeConverterCollection::b as Function1<Any?, Any?>)(p1 as CodedException)
            }

            27 -> {
                return (TypedArrayTypeConverter::a)(p1 as JavaScriptTypedArray)
            }

            28 -> {
                return expo.modules.notifications.a(p1 as Bundle)
            }

            else -> {
                // Reached by every kind not matched above, including negative values; p1 must be
                // an SqlDatabase.
                return (`UpdatesDatabase$Companion$MIGRATION_10_11$1`::a)(p1 as SqlDatabase)
            }
        }
    }
}
