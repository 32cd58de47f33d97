package com.example.spiderrental.ViewModel

import com.example.spiderrental.Mvvm.BaseModel

/** A view model with no requests of its own, for screens whose pages do the loading. */
class NullViewModel : BaseModel()
