/*
 * Six constants whose ordinals follow declaration order, from FACE_DETECTION to IMAGE_CAPTIONING.
 */
package app.mlkit;

import com.google.android.gms.common.annotation.KeepForSdk;

/** ML Kit features. */
@KeepForSdk
public enum MlKitFeature {
  FACE_DETECTION,
  SMART_REPLY,
  TRANSLATE,
  ENTITY_EXTRACTION,
  TOXICITY_DETECTION,
  IMAGE_CAPTIONING
}
