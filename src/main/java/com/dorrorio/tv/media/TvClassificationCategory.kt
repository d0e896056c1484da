/*
 * Maps each community classification category to its domain ContentClass, label and title strings,
 * icon and multiplier. detailOf reads the matching detail out of a ContentClassification, so
 * callers can go over entries instead of naming each property.
 */
package com.dorrorio.tv.media

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bloodtype
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Medication
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.SentimentVeryDissatisfied
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorrorio.domain.model.classification.ClassificationDetail
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.classify.ContentClass
import com.playcine.smart.R

/** The five community classification categories as the TV UI shows them. */
enum class TvClassificationCategory(
    val contentClass: ContentClass,
    @StringRes val labelRes: Int,
    @StringRes val titleRes: Int,
    val icon: ImageVector,
    val multiplier: Float,
) {
    /**
     * Each of the five entries has multiplier 1f.
     */
    NASTY(ContentClass.NASTY, R.string.classification_label_nasty, R.string.classification_title_nasty, Icons.Filled.RecordVoiceOver, 1f),
    BLOODY(ContentClass.BLOODY, R.string.classification_label_bloody, R.string.classification_title_bloody, Icons.Filled.Bloodtype, 1f),
    ADULT(ContentClass.ADULT, R.string.classification_label_adult, R.string.classification_title_adult, Icons.Filled.Favorite, 1f),
    SCARY(ContentClass.SCARY, R.string.classification_label_scary, R.string.classification_title_scary, Icons.Filled.SentimentVeryDissatisfied, 1f),
    DRUGS(ContentClass.DRUGS, R.string.classification_label_drugs, R.string.classification_title_drugs, Icons.Filled.Medication, 1f);

    /**
     * The when is exhaustive over this enum, so adding an entry without a branch fails to compile.
     * It returns whatever the matching property holds, including null.
     */
    fun detailOf(classification: ContentClassification): ClassificationDetail? = when (this) {
        NASTY -> classification.nasty
        BLOODY -> classification.bloody
        ADULT -> classification.adult
        SCARY -> classification.scary
        DRUGS -> classification.drugs
    }
}
