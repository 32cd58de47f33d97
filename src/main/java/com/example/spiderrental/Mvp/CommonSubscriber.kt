package com.example.spiderrental.Mvp

/** The same subscriber as Mvvm.CommonSubscriber, under the name some view models import. */
typealias CommonSubscriber<T> = com.example.spiderrental.Mvvm.CommonSubscriber<T>
